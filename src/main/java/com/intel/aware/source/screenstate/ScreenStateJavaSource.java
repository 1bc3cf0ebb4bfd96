/*
 * Publishes the device's screen state as a JSON item to every subscriber the context framework
 * registers. activateContext stores a publisher for each dataset key. On the first subscription it
 * registers a screen on/off receiver and a service-disconnect receiver, and every activation then
 * pushes the current screen state at once. Screen broadcasts then pass through ScreenStateReceiver
 * into PushData, which sends the same item to each entry of the shared map while holding its lock.
 * deactivateContext removes the key and unregisters both receivers once the map is empty.
 */
package com.intel.aware.source.screenstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.intel.context.service.CFException;
import com.intel.context.service.DataSetIdent;
import com.intel.context.service.Item;
import com.intel.context.service.SourceAccessService;
import com.intel.context.service.SourceEngineAccess;
import com.intel.context.service.SourcePublisher;
import com.intel.context.service.SubscriptionTuplet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenStateJavaSource extends SourceAccessService {
	SourceEngineAccess mengine = null;

	private final String mstrScreenOn = Intent.ACTION_SCREEN_ON;
	private final String mstrScreenOff = Intent.ACTION_SCREEN_OFF;
	/**
	 * Holds the last broadcast state. It stays null until a broadcast arrives, and an action
	 * matching neither branch keeps the previous value.
	 */
	private String mScreenState = null;

	private DataSetIdent mDataSet = new DataSetIdent();
	private SourcePublisher mPublisher;
	/**
	 * Keys are the dataset bytes decoded as a String with the platform charset. Activating an
	 * existing key again replaces its publisher without adding an entry.
	 */
	private final Map<String, SourcePublisher> mSubscriptions = new HashMap<String, SourcePublisher>();

	private BroadcastReceiver mCACDeadReceiver;

	@Override
	public void init(SourceEngineAccess engine) {
		mengine = engine;
	}

	ScreenStateReceiver receiverScreenState;

	class ScreenStateReceiver extends BroadcastReceiver {
		/**
		 * Called when the BroadcastReceiver is receiving an Intent broadcast.
		 * 
		 * @param context
		 * @param intent
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (mstrScreenOn.equals(action)) {
				mScreenState = "ON";
			} else if (mstrScreenOff.equals(action)) {
				mScreenState = "OFF";
			}

			// This runs even when the action matched neither branch, so the previous state is
			// published again.
			PushData(mScreenState);
		}
	}

	/**
	 * If building the JSON throws, item.value stays unset, but the loop below still publishes the
	 * item.
	 */
	private void PushData(String ScreenState) {
		Item item = new Item();

		try {
			JSONObject rootObject = new JSONObject();
			rootObject.put("ScreenState", ScreenState);

			Log.d("ScreenStateJavaSource", rootObject.toString());
			item.value = rootObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("ScreenStateJavaSource", "Publishing context update: ");

		synchronized (mSubscriptions) {
			for (Map.Entry<String, SourcePublisher> entry : mSubscriptions.entrySet()) {
				mPublisher = entry.getValue();
				// The one shared DataSetIdent is overwritten on each pass, so every subscriber's
				// item refers to the same object, now holding that subscriber's key bytes.
				mDataSet.setValue(entry.getKey().getBytes());
				item.dataSet = mDataSet;

				mPublisher.publishContextUpdate(mDataSet, item);
			}
		}

	}

	@Override
	public boolean activateContext(SubscriptionTuplet tuplet, DataSetIdent dataSet, SourcePublisher sourcePublisher) throws CFException {
		if (tuplet == null) {
			throw new NullPointerException("tuplet == null");
		}
		if (dataSet == null) {
			throw new NullPointerException("dataSet == null");
		}
		if (sourcePublisher == null) {
			throw new NullPointerException("sourcePublisher == null");
		}
		Log.d("ScreenStateJavaSource", "activateContext called with options: " + tuplet.options);

		boolean first;
		synchronized (mSubscriptions) {
			mSubscriptions.put(new String(dataSet.value), sourcePublisher);
			// first is true whenever the map holds exactly one entry after the put.
			first = 1 == mSubscriptions.size();
		}

		if (first) {
			mCACDeadReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Log.i("ScreenStateJavaSource", "CAC Dead!!!!!!");

					String action = intent.getAction();
					if ("com.intel.context.service.SERVICE_DICONNECTED".equals(action)) {

						try {
							// unregisterReceiver throws IllegalArgumentException for a receiver
							// that is not registered, so each call is guarded separately and the
							// second still runs.
							unregisterReceiver(receiverScreenState);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}

						try {
							unregisterReceiver(mCACDeadReceiver);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}

				}
			};

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.intel.context.service.SERVICE_DICONNECTED");
			Log.i("ScreenStateJavaSource", "Register CAC Dead Broadcast Receiver");
			registerReceiver(mCACDeadReceiver, filter);
			receiverScreenState = new ScreenStateReceiver();

			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction(mstrScreenOn);
			mFilter.addAction(mstrScreenOff);
			registerReceiver(receiverScreenState, mFilter);
		}

		// The current state goes to all subscribers, not only the one just added.
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();//true亮，false暗
		PushData(isScreenOn ? "ON" : "OFF");

		return true;
	}

	@Override
	public boolean deactivateContext(DataSetIdent dataSet) {
		if (dataSet == null) {
			throw new NullPointerException("dataSet == null");
		}
		Log.d("ScreenStateJavaSource", "deactivateContext called");
		boolean deactivated = true;
		boolean last;

		synchronized (mSubscriptions) {
			// The key is rebuilt the same way as in activateContext, so the same bytes find the
			// same entry.
			SourcePublisher rc = mSubscriptions.remove(new String(dataSet.value));
			if (rc == null) {
				deactivated = false;
				Log.e("ScreenStateJavaSource", "app want to remove not exit dataset");
			}
			// The map can also be empty after removing an unknown key. The unregister calls then
			// run again, and the catches absorb the resulting errors.
			last = 0 == mSubscriptions.size();
		}

		if (last) {
			try {
				unregisterReceiver(receiverScreenState);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			try {
				unregisterReceiver(mCACDeadReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			Log.i("ScreenStateJavaSource", "unregisterReceiver");
		}

		// Returns false only when the key had no subscription.
		return deactivated;
	}

	@Override
	public void updateContext() {
	}

}
