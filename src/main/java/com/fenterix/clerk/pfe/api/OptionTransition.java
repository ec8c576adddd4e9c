package com.fenterix.clerk.pfe.api;

/**
 * Conditional transition in which the condition is the option pages have chosen
 *   
 */
public interface OptionTransition extends Transition {

	/**
	 * Gets the option that has to be selected to go through this transition
	 */
	public String getOption();
	
}
