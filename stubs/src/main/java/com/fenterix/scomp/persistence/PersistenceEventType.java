// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.persistence;

/**
 * What happened while compile results were saved.
 */
public enum PersistenceEventType {
	/** a PSM unit or the context was saved */
	PERSISTENCE_SUCCESS,
	/** a PSM unit or the context could not be saved */
	PERSISTENCE_FAILURE;
}
