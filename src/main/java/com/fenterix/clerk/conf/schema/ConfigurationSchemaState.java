/*
 * Mutable holder for the result of a configuration schema check. The state type is fixed at
 * construction, while correctness, database version and error details are filled in afterwards
 * through setters.
 */
package com.fenterix.clerk.conf.schema;

public class ConfigurationSchemaState {
	/**
	 * False until setSchemaCorrect is called, since the constructor does not set it.
	 */
	protected boolean _schemaCorrect;
	protected String _dbVersion;
	protected String _errorDetails;
	protected ConfigurationSchemaStateType _schemaStateType;
	
	public ConfigurationSchemaState( ConfigurationSchemaStateType pSchemaStateType ) {
		_schemaStateType = pSchemaStateType;
	}
	public ConfigurationSchemaStateType getSchemaStateType() {
		return _schemaStateType;
	}
	public boolean isSchemaCorrect() {
		return _schemaCorrect;
	}
	public void setSchemaCorrect( boolean pSchemaCorrect ) {
		_schemaCorrect = pSchemaCorrect;
	}
	public String getDbVersion() {
		return _dbVersion;
	}
	/**
	 * Stores the value that getDbVersion returns.
	 */
	public void setVersion( String pDbVersion ) {
		_dbVersion = pDbVersion;
	}
	public String getErrorDetails() {
		return _errorDetails;
	}
	public void setErrorDetails( String pErrorDetails ) {
		_errorDetails = pErrorDetails;
	}
}
