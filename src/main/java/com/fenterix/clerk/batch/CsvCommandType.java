/*
 * Lists the five row-level commands. toString gives each one's lower camel-case key, such as
 * addRelation, instead of the constant name.
 */
package com.fenterix.clerk.batch;

import java.io.Serializable;

public enum CsvCommandType implements Serializable {
	INSERT("insert"),
	UPDATE("update"),
	DELETE("delete"),
	ADD_RELATION("addRelation"),
	REMOVE_RELATION("removeRelation");
	
	private String _asString;
	
	CsvCommandType(String pAsString) {
		_asString = pAsString;
	}
	@Override
	public String toString() {
		return _asString;
	}
}
