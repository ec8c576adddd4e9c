package com.fenterix.clerk.pfe.api;

/**
 * Represents an exception thrown because a command has had a wrong value
 * for a mapping.
 *  
 */
public class InvalidMappingException extends Exception {

	private static final long serialVersionUID = -8833846758398756740L;

	private String _mapping;
	
	private Object _actualMappingValue;
	
	/**
	 * No message is given, so getMessage returns null.
	 */
	public InvalidMappingException(String pMapping, Object pActualMappingValue) {
		_mapping = pMapping;
		_actualMappingValue = pActualMappingValue;
	}
	
	/**
	 * pActualMappingValue holds the rejected value and may be null.
	 */
	public InvalidMappingException(String pMessage, String pMapping, 
			Object pActualMappingValue) {
		super(pMessage);
		_mapping = pMapping;
		_actualMappingValue = pActualMappingValue;
	}

	public String getMapping() {
		return _mapping;
	}

	public Object getActualMappingValue() {
		return _actualMappingValue;
	}
}
