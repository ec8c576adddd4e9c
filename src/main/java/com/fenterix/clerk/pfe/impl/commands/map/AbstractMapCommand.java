/*
 * Base for commands that act on a map variable, sharing the mapping names and the unwrapping of
 * mapped keys and values.
 */
package com.fenterix.clerk.pfe.impl.commands.map;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.Condition;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

public abstract class AbstractMapCommand extends AbstractCommand {
	public static final String TARGET_MAP = "targetMap";
	public static final String KEY = "key";
	public static final String VALUE = "value";
	private static final long serialVersionUID = -18263204040013264L;
	/**
	 * A condition becomes its Boolean verification result and a variable its current value.
	 * Anything else, including null, is returned unchanged.
	 */
	protected Object getValue(Object pValue) {
		if (pValue instanceof Condition) {
			pValue = ((Condition) pValue).isVerified();
		} else if (pValue instanceof Variable) {
			pValue = ((Variable) pValue).getValue();
		}
		return pValue;
	}
}
