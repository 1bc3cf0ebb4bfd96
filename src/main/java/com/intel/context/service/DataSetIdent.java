package com.intel.context.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Specifies an entry into a dataset
 * It is used by the user to identify a returned set of data from a subscription
 */
public class DataSetIdent implements Parcelable {
	/** Actual value that identifies the entry to the data set. */
	public byte[] value;
	
	/** Length of value. This has to be unsigned*/
	private int vLength;

	/** 
	 *Set the value of Dataset.
	 *@param val byte array for Dataset
	 */
	public void setValue(byte[] val) {
		
		// A null argument leaves the previous value and vLength unchanged. Otherwise the bytes are
		// copied, so later changes to val do not show here.
		if (val != null) {
			value = new byte[val.length];
			System.arraycopy(val,0,value,0,val.length);
			vLength = value.length;
		}
		
	}

	/** 
	 *Get the value of Dataset.
	 */
	public byte[] getValue() {
		// Returns the internal array itself, so callers can change this ident's contents.
		return value;
	}

	// ///////////////////////////Parcelable support///////////////////
    /** @hide */
	public static final Parcelable.Creator<DataSetIdent> CREATOR = new Parcelable.Creator<DataSetIdent>() {
		@Override
		public DataSetIdent createFromParcel(Parcel in) {
			return new DataSetIdent(in);
		}

		@Override
		public DataSetIdent[] newArray(int size) {
			return new DataSetIdent[size];
		}
	};

    /** @hide */
	private DataSetIdent(Parcel in) {
		readFromParcel(in);
	}

    /** @hide */
	public DataSetIdent() {
	}

    /** @hide */
	@Override
	public int describeContents() {
		return 0;
	}

    /** @hide */
	@Override
	public void writeToParcel(Parcel out, int wtpFlag) {
		// The explicit length is written before writeByteArray, which adds its own length prefix.
		// readFromParcel reads both in the same order.
		out.writeInt(vLength);
		out.writeByteArray(value);
	}

    /** @hide */
	private void readFromParcel(Parcel in) {
		vLength = in.readInt();
		// The length is bounded by the bytes left in the parcel, so a bad length cannot force a
		// huge allocation.
		if (vLength < 0 || vLength > in.dataAvail()) {
			throw new IllegalArgumentException("bad array length: " + vLength);
		}
		value = new byte[vLength];
		in.readByteArray(value);
	}
	// ///////////////////////////Parcelable support///////////////////

	/**
	 * Two idents are equal when their values match.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean flag = false;
		// Only the exact class matches, so a subclass instance is never equal. Two idents with
		// null values are equal.
		if (obj != null && obj.getClass() == DataSetIdent.class) {
			final byte[] rawValue = this.getValue();
			final byte[] objValue = ((DataSetIdent) obj).getValue();
			flag = Arrays.equals(rawValue, objValue);
		}
		return flag;
	}

	/**
	 * @brief Calculates hashcode as the sum of the bytes of the value.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		// Signed bytes are summed, e.g. {1, -1} gives 0. A null value hashes to 0. Equal arrays
		// always give equal sums, which keeps hashCode consistent with equals.
		for (int i = 0; this.getValue() != null && i < this.getValue().length; i++) {
			hash += this.getValue()[i];
		}
		return hash;
	}
}
