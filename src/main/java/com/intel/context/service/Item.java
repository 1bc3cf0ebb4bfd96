package com.intel.context.service;

/**
 * Stand-in for the context framework's type (the framework is another app).
 * A context update that a source publishes.
 */
public class Item {
	/** The update's value, as JSON text. */
	public String value;

	/** The data set that the update belongs to. */
	public DataSetIdent dataSet;
}
