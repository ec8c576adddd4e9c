package com.fenterix.clerk.pfe.api;

/**
 * Class that provides utility echo commands 
 *  
 */
public class Nothing {

	/**
	 * It does nothing at all
	 */
	public static void atAll() {}
	
	/**
	 * Private so that no instance is created. Only the static no-op is used.
	 */
	private Nothing() {};
}
