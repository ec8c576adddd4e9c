package com.fenterix.clerk.pfe.api;

import com.fenterix.clerk.pfe.api.condition.Condition;

/**
 * A transition which can be tested against a {@link Condition}.  
 */
public interface ConditionalTransition extends Transition {

	/**
	 * Gets the condition under which transitions have to be fired
	 */
	public Condition getCondition();
	
	/**
	 * Gets the order of this conditional transition 
	 */
	public int getOrder();
}
