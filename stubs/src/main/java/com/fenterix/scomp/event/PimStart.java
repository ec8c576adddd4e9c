// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.event;

import com.fenterix.clerk.scomp.CompEventType;
import com.fenterix.clerk.scomp.Context;
import com.fenterix.clerk.scomp.Pim;

/**
 * PIM_START: a pim starts being compiled.
 */
public class PimStart extends AbstractPimEvent {

	public PimStart(Context pContext, Pim pPim) {
		super(CompEventType.PIM_START, pContext, pPim);
	}
}
