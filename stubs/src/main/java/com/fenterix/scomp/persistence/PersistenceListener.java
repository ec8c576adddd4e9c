// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.persistence;

/**
 * Hears the persistence events of compile results.
 */
public interface PersistenceListener {

	/** @return true if the listener consumed the event (the value is not used by the notifier) */
	public boolean onEvent(PersistenceEvent pEvent);
}
