/*
 * Yields the largest key of a naturally ordered map variable.
 */
package com.fenterix.clerk.pfe.api.var.function.map;

import com.fenterix.clerk.pfe.api.var.MapVar;

import java.util.SortedMap;

public class GetLastKey extends SortedMapFunction {
	private static final long serialVersionUID = -609736272842661879L;

	public GetLastKey() { super(); }
	
	public GetLastKey(MapVar pMapVar) {
		super(pMapVar);
	}

	@Override
	protected Object func(SortedMap pSmap) {
		return pSmap.lastKey();
	}
}
