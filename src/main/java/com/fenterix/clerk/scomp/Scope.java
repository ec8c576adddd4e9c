/*
 * Scope values that Transformer.execute assigns to each Model it returns.
 */
package com.fenterix.clerk.scomp;

public enum Scope {

	FINAL,
	INTERMEDIATE,
	CONTEXT;
	
}
