/*
 * Base for functions whose single input is a map variable. It keeps that variable, attaches itself
 * to it on construction, reports it as the only parameter, and carries it through serialization,
 * so subclasses only need to compute a value from getMap().
 */
package com.fenterix.clerk.pfe.api.var.function.map;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.MapVar;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

@SuppressWarnings("rawtypes")
public abstract class MapFunction<T> extends AbstractFunction<T> {
	private static final long serialVersionUID = -5866628305185743115L;
	/**
	 * Stays null for an instance made by the no-argument constructor until readExternal fills it.
	 */
	private MapVar _map;

	protected MapFunction() { super(); }
	protected MapFunction(MapVar pCol) {
		// A null map is rejected before attach is called on it.
		_map = checkNonNull(pCol);
		_map.attach(this);
	}
	protected MapVar getMap() { return _map; }
	public Variable[] getParams() {
		// Always a one-element array holding the map variable.
		return new Variable[] {_map};
	}
	
	@Override
	public void setAlwaysReevaluate(boolean pAlways) {
		super.setAlwaysReevaluate(pAlways);
		this.setAlwaysReevaluate(pAlways, _map);
	}
	
	@Override
	public void readExternal(ObjectInput pIn) throws IOException, ClassNotFoundException {
		super.readExternal(pIn);
		// Must mirror writeExternal: inherited state first, then the map.
		_map = (MapVar)pIn.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput pOut) throws IOException {
		super.writeExternal(pOut);
		pOut.writeObject(_map);
	}
}
