/*
 * The four outcome types of a schema check, held by ConfigurationSchemaState.
 */
package com.fenterix.clerk.conf.schema;

public enum ConfigurationSchemaStateType { 
	OK, OBSOLETE, EMPTY, ERROR
}
