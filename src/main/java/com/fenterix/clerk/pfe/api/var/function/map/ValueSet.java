/*
 * Publishes the map variable's values as a list copy, so values shared by several keys appear once
 * per key.
 */
package com.fenterix.clerk.pfe.api.var.function.map;

import com.fenterix.clerk.pfe.api.var.MapVar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ValueSet extends MapFunction {
	private static final long serialVersionUID = 453298107685765245L;
	
	public ValueSet() { super(); }

	public ValueSet(MapVar pCol) { super(pCol); }

	@SuppressWarnings("unchecked")
	@Override
	protected void _reevaluate() {
		// An empty map yields an empty Set, while a non-empty map yields an ArrayList, so callers
		// see different collection types in the two cases.
		Collection result = Collections.emptySet();
		MapVar mapVar = getMap();
		if(!mapVar.isEmpty())
			result = new ArrayList(mapVar.values());
		this.updateValue(result);
	}
}
