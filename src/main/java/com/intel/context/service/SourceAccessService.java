package com.intel.context.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the context framework's type (the framework is another app).
 * Base class of a context source: a service that the context framework
 * starts, initializes and subscribes to.
 */
public abstract class SourceAccessService extends Service {
	/**
	 * Called by the framework once the source is created.
	 * @param engine access to the framework's engine
	 */
	public abstract void init(SourceEngineAccess engine);

	/**
	 * Starts publishing updates of the data set to the publisher.
	 * @return true when the subscription is taken
	 */
	public abstract boolean activateContext(SubscriptionTuplet tuplet, DataSetIdent dataSet, SourcePublisher sourcePublisher) throws CFException;

	/**
	 * Stops publishing updates of the data set.
	 * @return true when the data set was subscribed
	 */
	public abstract boolean deactivateContext(DataSetIdent dataSet);

	/** Asks the source to refresh its context. */
	public abstract void updateContext();

	/** @hide */
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means binding to a source yields no binder. The framework drives the
		// source through init, activateContext, deactivateContext and updateContext instead.
		return null;
	}
}
