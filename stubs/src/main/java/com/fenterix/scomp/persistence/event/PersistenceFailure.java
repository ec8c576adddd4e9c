// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.persistence.event;

import com.fenterix.scomp.persistence.PersistenceEventType;

import java.io.File;

/**
 * A PSM unit or the compile context could not be saved.
 */
public class PersistenceFailure extends AbstractPersistenceEvent {

	private final Exception _exception;

	public PersistenceFailure(Object pTarget, File pSaveLocation, Exception pException) {
		super(PersistenceEventType.PERSISTENCE_FAILURE, pTarget, pSaveLocation);
		_exception = pException;
	}

	public Exception getException() {
		return _exception;
	}
}
