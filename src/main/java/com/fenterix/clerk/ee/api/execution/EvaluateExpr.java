/*
 * Mutable command object for expression evaluation. A caller fills in the language, the expression
 * and the property map through setters. The outcome travels back on the same instance through
 * setResult or setException. getName and getEcommand return constants, so every instance reports
 * the EVALUATE_EXPR kind whatever its contents.
 */
package com.fenterix.clerk.ee.api.execution;

import com.fenterix.clerk.ee.api.Expression;
import com.fenterix.clerk.ee.api.ExpressionLanguage;
import com.fenterix.clerk.support.Property;

import java.util.Map;

/**
 * Command sent to the Expression Evaluation module to evaluate expression.
 */
public class EvaluateExpr extends EECommand {

	/**
	 * Name of the command
	 */
	private static final String NAME = "EVALUATE EXPRESSION";
	
	/**
	 * Name of the output parameter (result of the expression evaluation)
	 */
	final static String OUT_RESULT = "result";

	/**
	 * Has no default and stays null until setExpressionLanguage is called.
	 */
	private ExpressionLanguage expressionLanguage;

	private Expression expression;

	/**
	 * The map is stored by reference, so later changes the caller makes to it show through
	 * getProperties.
	 */
	private Map<String, Property> properties;

	/**
	 * The result and exception fields are independent, and setting one does not clear the other,
	 * so a reader should check getException before trusting getResult.
	 */
	private Object result;

	private Exception exception;

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public EEComandType getEcommand(){
		return EEComandType.EVALUATE_EXPR;
	}
	
	public void setExpressionLanguage(ExpressionLanguage aExpressionLanguage) {
		expressionLanguage = aExpressionLanguage;
	}

	public ExpressionLanguage getExpressionLanguage() {
		return expressionLanguage;
	}

	public void setExpression(Expression aExpression) {
		expression = aExpression;
	}

	public Expression getExpression() {
		return expression;
	}

	public void setProperties(Map<String, Property> aProperties) {
		properties = aProperties;
	}

	public Map<String, Property> getProperties() {
		return properties;
	}

	public void setResult(Object aResult) {
		result = aResult;
	}

	public Object getResult() {
		return result;
	}

	public void setException(Exception aException) {
		exception = aException;
	}

	public Exception getException() {
		return exception;
	}

}
