// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.persistence.event;

import com.fenterix.scomp.persistence.PersistenceEvent;
import com.fenterix.scomp.persistence.PersistenceEventType;

import java.io.File;

/**
 * Base of the persistence events.
 */
public abstract class AbstractPersistenceEvent implements PersistenceEvent {

	private final PersistenceEventType _type;

	private final Object _target;

	private final File _saveLocation;

	protected AbstractPersistenceEvent(PersistenceEventType pType, Object pTarget, File pSaveLocation) {
		_type = pType;
		_target = pTarget;
		_saveLocation = pSaveLocation;
	}

	@Override
	public PersistenceEventType getType() {
		return _type;
	}

	@Override
	public Object getPersistenceTarget() {
		return _target;
	}

	@Override
	public File getSaveLocation() {
		return _saveLocation;
	}
}
