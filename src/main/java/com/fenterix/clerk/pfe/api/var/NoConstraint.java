package com.fenterix.clerk.pfe.api.var;

/**
 * A constraint which accepts any value.
 *
 */
public class NoConstraint implements Constraint


{

	/**
	 * Stateless shared instance; the private constructor keeps it the only one.
	 */
	public static final Constraint INSTANCE = new NoConstraint();

	private NoConstraint()
	{
	}

	public boolean isValid(Object pObject)
	{
		return true;
	}


}
