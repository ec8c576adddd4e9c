// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.event;

import com.fenterix.clerk.scomp.CompEventType;
import com.fenterix.clerk.scomp.Context;

/**
 * END: the compile is over (successfully; see {@link Failure}).
 */
public class End extends AbstractCompEvent {

	public End(Context pContext) {
		super(CompEventType.END, pContext);
	}
}
