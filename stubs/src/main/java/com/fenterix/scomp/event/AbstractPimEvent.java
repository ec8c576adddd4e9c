// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.event;

import com.fenterix.clerk.scomp.CompEventType;
import com.fenterix.clerk.scomp.Context;
import com.fenterix.clerk.scomp.Pim;

/**
 * Base of the events about one pim.
 */
public abstract class AbstractPimEvent extends AbstractCompEvent {

	private final Pim _pim;

	protected AbstractPimEvent(CompEventType pType, Context pContext, Pim pPim) {
		super(pType, pContext);
		_pim = pPim;
	}

	public Pim getPim() {
		return _pim;
	}
}
