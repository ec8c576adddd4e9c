/*
 * Wraps an expression's source text, which is fixed at construction and returned by getValue.
 */
package com.fenterix.clerk.ee.api;

public class Expression {

	private String valString;
	private byte[] valObject;

	public Expression(String aValString) {
		valString = aValString;
	}

	public String getValue() {
		return valString;
	}
	
	public Object getObjectValue() {
		return valObject;
	}
	
}
