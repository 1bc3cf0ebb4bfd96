package com.intel.context.service;

/**
 * Stand-in for the context framework's type (the framework is another app).
 * Describes a subscription to a source.
 */
public class SubscriptionTuplet {
	/** Options of the subscription. */
	public String options;
}
