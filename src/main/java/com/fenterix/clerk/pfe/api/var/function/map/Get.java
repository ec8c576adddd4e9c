/*
 * Looks up one entry of a map variable and exposes that entry's value as this function's value.
 * The key is either a fixed object or a Variable; when it is a Variable, it is resolved at each
 * re-evaluation, so a key change as well as a map change can lead to a new lookup.
 */
package com.fenterix.clerk.pfe.api.var.function.map;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.MapVar;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Get extends MapFunction {
	private static final long serialVersionUID = 3076751860638226332L;
	/**
	 * Either a plain lookup key or a Variable whose current value is used as the key.
	 */
	private Object _key;
	
	public Get() { super(); }
	
	public Get(MapVar pCol, Object pKey) {
		super(pCol);
		this._key = pKey;
		if (_key instanceof Variable)
			((Variable)_key).attach(this);
	}
	
	@Override
	public void setAlwaysReevaluate(boolean pAlways) {
		super.setAlwaysReevaluate(pAlways);
		this.setAlwaysReevaluate(pAlways, _key);
	}
	
	@Override
	protected void _reevaluate() {
		Object key = _key;
		// Only Variable keys are unwrapped; any other object, including null, is passed to the map
		// lookup as it is.
		if(key instanceof Variable) {
			key = ((Variable)_key).getValue();
		}
		this.updateValue(this.getMap().get(key));
	}

	@Override
	public void readExternal(ObjectInput pIn) throws IOException, ClassNotFoundException {
		super.readExternal(pIn);
		// Read after the inherited fields, in the same order writeExternal writes them.
		_key = pIn.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput pOut) throws IOException {
		super.writeExternal(pOut);
		pOut.writeObject(_key);
	}
}
