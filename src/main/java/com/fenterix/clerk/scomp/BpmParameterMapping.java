/*
 * Serializable value object holding one BPM variable name, fixed at construction because the class
 * has no setter.
 */
package com.fenterix.clerk.scomp;

import java.io.Serializable;

/**
 * Mapeo entre un parámetro y una variable BPM.
 * 
 */
public class BpmParameterMapping implements Serializable {
	
	public static final String BPM_PARAMETER_MAPPINGS = "bpmParameterMappings";
	
	private String	_bpmVarName;

	
	public BpmParameterMapping(String pBpmVarName) {
		
		_bpmVarName = pBpmVarName;
		
	}

	public String getBpmVarName() {
		return _bpmVarName;
	}
	
	
}
