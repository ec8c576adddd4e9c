package com.fenterix.clerk.conf.handler;

import groovy.util.ConfigObject;

/**
 * UI settings section, currently holding only the decimal number format.
 */
public interface UiConfigHandler {

	/**
	 * 
	 * Get a config as string
	 * 
	 * @return the map with config as strings or empty exception info
	 */
	public String getConfig();

	/**
	 * 
	 * @param _configObj a configuration object
	 */
	public void setConfig( ConfigObject _configObj );

	/**
	 * Get a decimal number format
	 * 
	 * @return a decimal number format
	 */
	public String getDecimalNumberFormat(); 

	/**
	 * Set a decimal number format
	 * 
	 * @param decimalNumberFormat a decimal number format
	 * @return map with success or failure information
	 */
	public String setDecimalNumberFormat( String decimalNumberFormat );
}
