// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.event;

import com.fenterix.clerk.scomp.Context;

/**
 * END of a compile that failed.
 */
public class Failure extends End {

	private final Throwable _failure;

	public Failure(Context pContext, Throwable pFailure) {
		super(pContext);
		_failure = pFailure;
	}

	public Throwable getFailure() {
		return _failure;
	}
}
