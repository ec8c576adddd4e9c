// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.persistence.event;

import com.fenterix.scomp.persistence.PersistenceEventType;

import java.io.File;

/**
 * A PSM unit or the compile context was saved.
 */
public class PersistenceSuccess extends AbstractPersistenceEvent {

	public PersistenceSuccess(Object pTarget, File pSaveLocation) {
		super(PersistenceEventType.PERSISTENCE_SUCCESS, pTarget, pSaveLocation);
	}
}
