// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.persistence;

/**
 * An event of the persistence of compile results.
 */
public interface PersistenceEvent {

	public PersistenceEventType getType();

	/** @return what was (to be) saved: a clerk.scomp.Psm or the clerk.scomp.Context */
	public Object getPersistenceTarget();

	/** @return where it was (to be) saved */
	public Object getSaveLocation();
}
