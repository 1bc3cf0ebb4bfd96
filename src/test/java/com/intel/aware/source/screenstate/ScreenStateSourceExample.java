/*
 * Plays the whole subscribe, broadcast and unsubscribe cycle once as a runnable demo. It asserts
 * nothing: its output is the printed lines.
 */
package com.intel.aware.source.screenstate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.intel.context.service.CFException;
import com.intel.context.service.DataSetIdent;
import com.intel.context.service.SourceEngineAccess;
import com.intel.context.service.SourcePublisher;
import com.intel.context.service.SubscriptionTuplet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the context framework's part: creates the source, subscribes two data sets,
 * lets the screen go off and on, and unsubscribes. Robolectric stands in for Android.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateSourceExample {

	private static DataSetIdent dataSet(String name) {
		DataSetIdent dataSet = new DataSetIdent();
		dataSet.setValue(name.getBytes());
		return dataSet;
	}

	@Test
	public void run() throws CFException {
		Application application = RuntimeEnvironment.getApplication();
		ScreenStateJavaSource source = Robolectric.buildService(ScreenStateJavaSource.class).create().get();
		source.init(new SourceEngineAccess() {});
		// Prints each update as the data set name, decoded from its bytes, followed by the JSON
		// value. Each broadcast should print one line per active subscriber.
		SourcePublisher publisher = (dataSet, item) -> System.out.println(new String(dataSet.value) + " <- " + item.value);

		source.activateContext(new SubscriptionTuplet(), dataSet("first-subscriber"), publisher);
		source.activateContext(new SubscriptionTuplet(), dataSet("second-subscriber"), publisher);
		// Screen off comes first, then screen on. The looper is idled after each broadcast, so the
		// two sets of lines print in that order.
		for (String action : new String[] { Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON }) {
			application.sendBroadcast(new Intent(action));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fresh DataSetIdent instances with equal values stand for the subscribed ones, which
		// relies on equality by value.
		source.deactivateContext(dataSet("first-subscriber"));
		source.deactivateContext(dataSet("second-subscriber"));
	}
}
