/*
 * Script languages, each paired with a name string that getValue returns.
 */
package com.fenterix.clerk.ee.api;

public enum ExpressionLanguage {
	
	BEAN_SHELL("BeanShell"), GROOVY("Groovy");

	private String value;

	private ExpressionLanguage(String aValue) {
		value = aValue;
	}

	public String getValue() {
		return value;
	}

}
