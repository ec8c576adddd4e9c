package com.fenterix.clerk.pfe.api;

import java.io.Serializable;
import java.util.Set;

/**
 * Represents an operation that can be executed in the pageflow.
 *  
 *
 */
public interface Command extends Serializable, Cloneable {
	
	/** 
	 * Gets the mappings (name/value pairs) that the command needs to be executed
	 */
	public Set<String> getMappings();
	
	/**
	 * Sets a mapping
	 * @param pName Mapping name
	 * @param pValue Mapping value. Can be null
	 */
	public void setMapping(String pName, Object pValue);
	
	/**
	 * Executes the command.
	 * @param pContext Pageflow context
	 * @return true if the command produces any changes in the pageflow, 
	 * false if it leaves the pageflow unchanged.
	 * @throws Exception
	 */
	public boolean execute(PageflowContext pContext) throws Exception;	
}
