/*
 * Lists the five row-level file commands. toString gives each one's lower camel-case key, such as
 * removeRelation, instead of the constant name.
 */
package com.fenterix.clerk.batch;

import java.io.Serializable;

public enum FileCommandType implements Serializable {
	INSERT("insert"),
	UPDATE("update"),
	DELETE("delete"),
	ADD_RELATION("addRelation"),
	REMOVE_RELATION("removeRelation");
	
	private String _asString;
	
	FileCommandType(String pAsString) {
		_asString = pAsString;
	}
	@Override
	public String toString() {
		return _asString;
	}
}
