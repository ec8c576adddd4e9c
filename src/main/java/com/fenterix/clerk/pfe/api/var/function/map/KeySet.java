/*
 * Publishes a copy of the map variable's keys, in a set type chosen to match the map's ordering.
 */
package com.fenterix.clerk.pfe.api.var.function.map;

import com.fenterix.clerk.pfe.api.var.MapVar;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Represents a set made of the parameter map's keys.
 */
public class KeySet extends MapFunction<Set> {
	private static final long serialVersionUID = 7261793888890838427L;

	public KeySet() { super(); }
	
	public KeySet(MapVar pCol) { super(pCol); }

	@SuppressWarnings("unchecked")
	@Override
	protected void _reevaluate() {
		// An empty map yields the shared immutable empty set instead of a new copy.
		Set result = Collections.emptySet();
		MapVar mapVar = getMap();
		if(!mapVar.isEmpty()) {
			Set keyset = mapVar.keySet();
			// The copy keeps the map's ordering: NONE gives a HashSet, INSERTION a LinkedHashSet,
			// and NATURAL a TreeSet.
			switch(mapVar.getOrderType()) {
			case NONE: result = new HashSet(keyset); break;
			case INSERTION: result = new LinkedHashSet(keyset); break;
			case NATURAL: result = new TreeSet(keyset); break;
			}
		}
		this.updateValue(result);
	}
}
