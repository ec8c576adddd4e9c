// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.event;

import com.fenterix.clerk.scomp.CompEventType;
import com.fenterix.clerk.scomp.Context;
import com.fenterix.clerk.scomp.Pim;

/**
 * PIM_END: all transformers of a pim have run.
 */
public class PimEnd extends AbstractPimEvent {

	public PimEnd(Context pContext, Pim pPim) {
		super(CompEventType.PIM_END, pContext, pPim);
	}
}
