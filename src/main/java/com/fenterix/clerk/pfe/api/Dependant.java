package com.fenterix.clerk.pfe.api;

import java.util.Collection;

/**
 * Entity that depends on variables
 *  
 */
public interface Dependant {

	/**
	 * Gets if this dependant depends on the variable
	 * passed as parameter
	 * @param pVariable Variable to check against
	 * @return {@code true} if this command depends on pVariable,
	 * {@code false} otherwise
	 */
	public boolean isDependentOn(Variable pVariable);
	
	/**
	 * Gets the variables this dependant depends on
	 * @return Collection of variables. Never null. It is not unmodifiable
	 * and can be safely altered.
	 */
	public Collection<Variable> getDependencies();	
}
