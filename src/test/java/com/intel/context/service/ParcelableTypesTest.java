/*
 * Checks the two Parcelable types. CFException and DataSetIdent must come back unchanged after
 * being written to a Parcel and read through their CREATOR. DataSetIdent equality must follow its
 * value bytes. Reading must refuse a stored length larger than the data present.
 */
package com.intel.context.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableTypesTest {

	private static DataSetIdent dataSet(String value) {
		DataSetIdent dataSet = new DataSetIdent();
		dataSet.setValue(value.getBytes());
		return dataSet;
	}

	@Test
	public void cfExceptionCrossesAParcel() {
		Parcel parcel = Parcel.obtain();
		new CFException("not there", CFException.Source.CFERROR_SRC_SOURCE, CFException.ErrorCode.CFERROR_NOT_FOUND)
				.writeToParcel(parcel, 0);
		// Rewinds to the start before reading. Without this, reading would begin after the written
		// data.
		parcel.setDataPosition(0);

		CFException read = CFException.CREATOR.createFromParcel(parcel);
		assertEquals("not there", read.getMessage());
		assertEquals(CFException.Source.CFERROR_SRC_SOURCE, read.source);
		assertEquals(CFException.ErrorCode.CFERROR_NOT_FOUND, read.errCode);
	}

	@Test
	public void dataSetIdentCrossesAParcel() {
		Parcel parcel = Parcel.obtain();
		dataSet("screen state data set").writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		assertArrayEquals("screen state data set".getBytes(), DataSetIdent.CREATOR.createFromParcel(parcel).value);
	}

	@Test
	public void dataSetIdentsAreEqualByTheirValues() {
		// Both values share a 15-character prefix and differ only after it, so equality that
		// looked at just a prefix would fail the second assertion.
		assertTrue(dataSet("0123456789abcde-first").equals(dataSet("0123456789abcde-first")));
		assertFalse(dataSet("0123456789abcde-first").equals(dataSet("0123456789abcde-second")));
	}

	@Test
	public void dataSetIdentRefusesALengthPastTheParcelsData() {
		Parcel parcel = Parcel.obtain();
		// A hand-built parcel whose first int, read as the byte length, is 1000, while only one
		// 4-byte int follows. Reading that many bytes would run past the end, so creation must
		// throw.
		parcel.writeInt(1000);
		parcel.writeInt(4);
		parcel.setDataPosition(0);

		assertThrows(IllegalArgumentException.class, () -> DataSetIdent.CREATOR.createFromParcel(parcel));
	}
}
