/*
 * Command kinds: plain expression evaluation or boolean evaluation.
 */
package com.fenterix.clerk.ee.api.execution;

public enum EEComandType {

	EVALUATE_EXPR, EVALUATE_EXPR_BOOLEAN; 

}
