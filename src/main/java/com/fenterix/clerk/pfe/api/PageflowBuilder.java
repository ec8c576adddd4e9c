package com.fenterix.clerk.pfe.api;

/**
 * A builder is responsible for instantiating pageflows taking definitions from 
 * a different data source.
 *   
 *
 */
public interface PageflowBuilder {

	/**
	 * Adds a new pageflow variable
	 * @throws PfException 
	 */
	public void addVariable(Variable pVariable) throws PfException;
	
	/** Adds a new transition */
	public void addTransition(Transition pTransition);
	
	/** Binds a variable to a certain name. For internal purposes only.  */
	public void addLocalBinding(String pName, Object pValue);
	
	/** Creates a new step with a certain name and id */
	public Step newStep(String pId, String pName);
}
