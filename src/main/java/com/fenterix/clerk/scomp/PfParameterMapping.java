/*
 * Serializable, immutable record of a process input parameter name and whether it is mandatory.
 * The one-argument constructor delegates with mandatory set to false. PF_PARAMETER_MAPPINGS is a
 * constant name string that this class itself never reads.
 */
package com.fenterix.clerk.scomp;

import java.io.Serializable;

/**
 * Mapeo entre un parámetro y un input de un proceso BPM.
 * 
 * 
 */
public class PfParameterMapping implements Serializable {
	
	public static final String PF_PARAMETER_MAPPINGS = "pfParameterMappings";
	
	private String	_parameterName;
	private boolean _mandatory;

	
	public PfParameterMapping(String pParameterName, boolean pMandatory) {
		
		_parameterName = pParameterName;
		_mandatory = pMandatory;
		
	}
	
	public PfParameterMapping(String pParameterName) {
		
		this (pParameterName, false);
		
	}
	
	
	public boolean isMandatory() {
		return _mandatory;
	}
	

	public String getParameterName() {
		return _parameterName;
	}
	
	
}
