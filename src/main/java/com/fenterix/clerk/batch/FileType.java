/*
 * Lists the input file layouts, CSV and single or multi fixed-position records, with toString
 * giving each one's lower camel-case key.
 */
package com.fenterix.clerk.batch;

import java.io.Serializable;

public enum FileType implements Serializable {
	CSV("csv"),
	SINGLE_FIXED_POSITIONS("singleFixedPositions"),
	MULTI_FIXED_POSITIONS("multiFixedPositions");
	
	private String _asString;
	
	FileType(String pAsString) {
		_asString = pAsString;
	}
	@Override
	public String toString() {
		return _asString;
	}
}
