package com.fenterix.clerk.scomp;

import java.io.Serializable;

/**
 * Mapeo entre un evento de inicio de proceso y un proceso BPM.
 * 
 */
public class PfMapping implements Serializable {
	
	/**
	 * Context entry id under which start-event mappings are kept.
	 */
	public static final String START_EVENTS = "startEvents";
	
	/**
	 * Id of the BPM process the start event maps to.
	 */
	private String	_pfId;
	private String	_pfName;
	
	public PfMapping(String pPfId, String pPfName) {
		
		_pfId = pPfId;
		_pfName = pPfName;
		
	}

	
	public String getPfId() {
		return _pfId;
	}
	
	
	public String getPfName() {
		return _pfName;
	}
	
	
}
