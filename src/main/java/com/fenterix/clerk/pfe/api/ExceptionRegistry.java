package com.fenterix.clerk.pfe.api;

import java.io.Serializable;
import java.util.Set;

/**
 * Registry for user-defined exceptions
 *  
 */
public interface ExceptionRegistry extends Serializable {

	/**
	 * Removes the name from the registry so that get no longer resolves it.
	 */
	public void remove(String pName);
	
	/**
	 * Registers a user-defined exception. The class simple name
	 * will be use to refer to the exception in the "exception"
	 * @param pExceptionClass user-defined exception class
	 */
	public void register(Class<? extends Exception> pExceptionClass);
	
	/**
	 * Associates an user-defined exception to the name passed
	 * as parameter
	 * @param pName Name of the exception. It will be used when 
	 * creating an "exception" transition
	 * @param pExceptionClass user-defined exception class
	 */
	public void register(String pName, 
		Class<? extends Exception> pExceptionClass);
	
	/**
	 * Gets an user-defined exception class registered with a certain name
	 * @param pName Name of the exception 
	 * @return Exception class
	 * @throws PfException If no exception was registered with that name
	 */
	public Class<? extends Exception> get(String pName) 
			throws PfException;
	
	/**
	 * Gets the currently registered exception names
	 */
	public Set<String> dumpRegister();
}
