package com.fenterix.clerk.pfe.api.var.function.map;

import com.fenterix.clerk.pfe.api.var.MapVar;
import com.fenterix.clerk.pfe.api.var.OrderType;

import java.util.SortedMap;

/**
 * Provides in-depth knowledge of sorted maps rather than a simple map.
 */
public abstract class SortedMapFunction extends MapFunction {
	private static final long serialVersionUID = -5375971364883893144L;

	protected SortedMapFunction() { super(); }

	/**
	 * Rejects any map not ordered naturally, since its value is then cast to SortedMap.
	 */
	protected SortedMapFunction(MapVar pMapVar) {
		super(pMapVar);
		if(pMapVar.getOrderType() != OrderType.NATURAL)
			throw new IllegalArgumentException("Provided map var should display order type 'natural' rather than " + pMapVar.getOrderType());
	}

	@Override
	protected void _reevaluate() {
		SortedMap smap = (SortedMap)getMap().getValue();
		// A null or empty map clears the value.
		if(smap != null && !smap.isEmpty()) {
			this.updateValue(func(smap));
		} else {
			this.updateValue(null);
		}
	}
	
	/**
	 * Called only with a non-null, non-empty sorted map.
	 */
	protected abstract Object func(SortedMap pSmap);
}
