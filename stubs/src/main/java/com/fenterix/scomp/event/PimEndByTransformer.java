// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.event;

import com.fenterix.clerk.scomp.CompEventType;
import com.fenterix.clerk.scomp.Context;
import com.fenterix.clerk.scomp.Model;
import com.fenterix.clerk.scomp.Pim;
import com.fenterix.clerk.scomp.Scope;
import com.fenterix.clerk.scomp.Transformer;

import java.util.Collections;
import java.util.Map;

/**
 * PIM_END_BY_TRANSFORMER: a transformer compiled a pim into these models.
 */
public class PimEndByTransformer extends AbstractPimEvent {

	private final Transformer _transformer;

	private final Map<Model, Scope> _result;

	public PimEndByTransformer(Context pContext, Pim pPim, Transformer pTransformer, Map<Model, Scope> pResult) {
		super(CompEventType.PIM_END_BY_TRANSFORMER, pContext, pPim);
		_transformer = pTransformer;
		_result = pResult == null ? Collections.<Model, Scope> emptyMap() : pResult;
	}

	public Transformer getTransformer() {
		return _transformer;
	}

	public Map<Model, Scope> getResult() {
		return _result;
	}
}
