package com.fenterix.clerk.pfe.api;

import java.util.Map;
import java.util.Set;

/**
 * Macro
 *  
 */
public interface Macro {

	/**
	 * Gets the pageflow parameters used as input
	 * @return Set of parameters. Never null nor empty
	 */
	Set<String> getInputParameters();
	
	/**
	 * Gets the pageflow parameters used as output
	 * @return Set of parameters. Never null nor empty
	 */
	Set<String> getOutputParameters();

	/**
	 * Executes the macro
	 * @param pInputParameterValues
	 * @param pOutputParameterValues
	 * @throws PfException 
	 */
	void execute(Map<String, Variable> pInputParameterValues, Map<String, Variable> pOutputParameterValues) throws PfException;

}
