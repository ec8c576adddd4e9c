/*
 * Yields the smallest key of a naturally ordered map variable.
 */
package com.fenterix.clerk.pfe.api.var.function.map;

import com.fenterix.clerk.pfe.api.var.MapVar;

import java.util.SortedMap;

public class GetFirstKey extends SortedMapFunction {
	private static final long serialVersionUID = 6699017895569737433L;

	public GetFirstKey() { super(); }
	public GetFirstKey(MapVar pMapVar) {
		super(pMapVar);
	}

	@Override
	protected Object func(SortedMap pSmap) {
		return pSmap.firstKey();
	}
}
