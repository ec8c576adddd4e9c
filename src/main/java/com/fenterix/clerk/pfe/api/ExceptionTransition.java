package com.fenterix.clerk.pfe.api;

/**
 * Represents an exception transition, where the process goes 
 * when an exception is thrown
 *  
 */
public interface ExceptionTransition extends Transition {

	/**
	 * Gets the classes of the exceptions that can perform
	 * this transition
	 * @return Never null nor empty
	 */
	Class<? extends Exception>[] getExceptionClasses();

	/**
	 * Gets the order of this transition, where 0 
	 * corresponds to the most prioritary one. 
	 */
	int getOrder();
}
