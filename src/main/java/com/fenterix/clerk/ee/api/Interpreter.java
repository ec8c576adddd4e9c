/*
 * Evaluates expression text against a map of named Property values, either as a boolean or as a
 * general object. Failures are raised as ExprInterpretationException.
 */
package com.fenterix.clerk.ee.api;

import com.fenterix.clerk.ee.api.error.ExprInterpretationException;
import com.fenterix.clerk.support.Property;

import java.util.Map;

public interface Interpreter {
	
	public boolean interpretExprBoolean(String expression, Map<String, Property> properties) throws ExprInterpretationException;
	
	public Object interpretExpr(String expression, Map<String, Property> properties) throws ExprInterpretationException;

}
