// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.event;

import com.fenterix.clerk.scomp.CompEventType;
import com.fenterix.clerk.scomp.Context;

import java.io.File;

/**
 * START: a compile begins; its results go to the target folder.
 */
public class Start extends AbstractCompEvent {

	private final File _targetFolder;

	public Start(Context pContext, File pTargetFolder) {
		super(CompEventType.START, pContext);
		_targetFolder = pTargetFolder;
	}

	public File getTargetFolder() {
		return _targetFolder;
	}
}
