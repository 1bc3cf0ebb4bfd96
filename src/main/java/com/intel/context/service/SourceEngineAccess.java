package com.intel.context.service;

/**
 * Stand-in for the context framework's type (the framework is another app).
 * Handed by the framework to a source when it is initialized.
 */
public interface SourceEngineAccess {
}
