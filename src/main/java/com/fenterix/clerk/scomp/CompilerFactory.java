/*
 * Factory contract whose single method returns a Compiler instance.
 */
package com.fenterix.clerk.scomp;

public interface CompilerFactory {

	public Compiler newSemacompiler();
	
}
