/*
 * Keeps an in-memory map from string ids to exception classes. Callers register a class under an
 * explicit id or under its fully qualified class name, and look it up by id. A lookup of an
 * unknown id fails with PfException, and every public method rejects a null id or class with
 * IllegalArgumentException.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.ExceptionRegistry;
import com.fenterix.clerk.pfe.api.PfException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExceptionRegistryImpl implements ExceptionRegistry {
	
	private static final long serialVersionUID = 475650004765237731L;
	private Map<String, Class<? extends Exception>> _register = 
		new HashMap<String, Class<? extends Exception>>();
	
	
	public void remove(String pExceptionId) {
		_register.remove(checkNonNull(pExceptionId));
	}


	/** Registers the exception class under its fully qualified class name. */
	@Override
	public void register(Class<? extends Exception> pExceptionClass) {
		register(checkNonNull(pExceptionClass).getName(), pExceptionClass);
	}	
	
	
	public void register
		(String pExceptionId, Class<? extends Exception> pExceptionClass) {
		// Registering an id that already exists replaces the earlier class without warning.
		_register.put
			(checkNonNull(pExceptionId), checkNonNull(pExceptionClass));
	}


	@Override
	public Class<? extends Exception> get(String pExceptionId) 
	throws PfException {
		// Null classes are never stored, so once this check passes the get below always returns a
		// non-null class.
		if (!_register.containsKey(checkNonNull(pExceptionId))) {
			throw new PfException(String.format(
				"The specified id %s does not match any registered exception", 
				pExceptionId));
		}
		return _register.get(pExceptionId);
	}
	
	
	/** Returns a copy of the registered ids. */
	public Set<String> dumpRegister() {
		return new HashSet<String>(_register.keySet());
	}
	
	
	/**
	 * Returns its argument so that callers can validate values inline inside the map calls.
	 */
	private static <T> T checkNonNull(T t) {
		if (t == null) {throw new IllegalArgumentException("Null not allowed");}
		return t;
	}
}
