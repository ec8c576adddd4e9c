// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.event;

import com.fenterix.clerk.scomp.CompEventType;
import com.fenterix.clerk.scomp.Context;
import com.fenterix.clerk.scomp.Pim;
import com.fenterix.clerk.scomp.Transformer;

/**
 * PIM_FAILURE_BY_TRANSFORMER: a transformer failed on a pim.
 */
public class PimFailureByTransformer extends AbstractPimEvent {

	private final Transformer _transformer;

	private final Exception _exception;

	public PimFailureByTransformer(Context pContext, Pim pPim, Transformer pTransformer, Exception pException) {
		super(CompEventType.PIM_FAILURE_BY_TRANSFORMER, pContext, pPim);
		_transformer = pTransformer;
		_exception = pException;
	}

	public Transformer getTransformer() {
		return _transformer;
	}

	public Exception getException() {
		return _exception;
	}
}
