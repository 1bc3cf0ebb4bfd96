package com.intel.context.service;

/**
 * Stand-in for the context framework's type (the framework is another app).
 * Handed by the framework to a source, which publishes its context updates through it.
 */
public interface SourcePublisher {
	/**
	 * Publishes an update of the subscribed data set.
	 * @param dataSet the subscription's data set
	 * @param item the update
	 */
	void publishContextUpdate(DataSetIdent dataSet, Item item);
}
