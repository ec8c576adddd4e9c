/*
 * Kinds of multiplicity a reference provider reports through getMultiplicity.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

public enum Multiplicity {
	SIMPLE, MULTIPLE, MULTIPLE_NON_SPANNING, ORDERED
}
