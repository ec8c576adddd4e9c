// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.event;

import com.fenterix.clerk.scomp.CompEvent;
import com.fenterix.clerk.scomp.CompEventType;
import com.fenterix.clerk.scomp.Context;

/**
 * Base of the compile events. The compiler fires, in order: START ({@link Start}); per pim
 * PIM_START ({@link PimStart}), per transformer PIM_END_BY_TRANSFORMER ({@link PimEndByTransformer},
 * with the transformer's results) or PIM_FAILURE_BY_TRANSFORMER ({@link PimFailureByTransformer}),
 * then PIM_END ({@link PimEnd}); last END ({@link End}, or {@link Failure} when the compile failed).
 */
public abstract class AbstractCompEvent implements CompEvent {

	private final CompEventType _type;

	private final Context _context;

	protected AbstractCompEvent(CompEventType pType, Context pContext) {
		_type = pType;
		_context = pContext;
	}

	@Override
	public CompEventType getType() {
		return _type;
	}

	@Override
	public Context getContext() {
		return _context;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + _type + "]";
	}
}
