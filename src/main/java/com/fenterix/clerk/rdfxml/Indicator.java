/*
 * Three indicator constants, each storing a string equal to its own name.
 */
package com.fenterix.clerk.rdfxml;

public enum Indicator {
	SEQUENCE("SEQUENCE"), ALL("ALL"), CHOICE("CHOICE");

	private String value;

	private Indicator(String val) {
		this.value = val;
	}
}
