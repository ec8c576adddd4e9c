/*
 * Checked exception whose only constructor requires a message text.
 */
package com.fenterix.clerk.conf.schema;

public class ConfigurationSchemaException extends Exception {
	public ConfigurationSchemaException( String msg ) {
		super( msg );			
	}
}
