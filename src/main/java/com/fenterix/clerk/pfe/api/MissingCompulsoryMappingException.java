package com.fenterix.clerk.pfe.api;

/**
 * Represents an exception thrown because a compulsory
 * mapping has not been set. 
 *  
 */
public class MissingCompulsoryMappingException extends PfExecException {

	private static final long serialVersionUID = -3595382063505471316L;
	
	private String _mapping;
	
	/**
	 * Without a message, getMapping is the only thing that identifies the missing mapping.
	 */
	public MissingCompulsoryMappingException(String pMapping)
	{
		_mapping = pMapping;
	}
	
	public MissingCompulsoryMappingException(String pMessage, String pMapping)
	{
		super(pMessage);
		_mapping = pMapping;
	}

	public String getMapping() {
		return _mapping;
	}	
}
