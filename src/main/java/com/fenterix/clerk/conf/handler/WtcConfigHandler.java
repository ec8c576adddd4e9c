package com.fenterix.clerk.conf.handler;

import com.fenterix.clerk.conf.DeclaredWtcObject;

import groovy.util.ConfigObject;

import java.util.List;

/**
 * Manages WTC connection configurations keyed by wtc key.
 */
public interface WtcConfigHandler {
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
	 * 
	 * Get a list of WTC configurations
	 * 
	 * @return a list of WTC configurations
	 */
	public List<DeclaredWtcObject> list();

	/**
	 * 
	 * A method for checking if existing wtc configuration exists
	 * 
	 * @param wtcKey - a wtc key
	 * @return true if exists
	 */
	public boolean contains( String wtcKey );

	/**
	 * 
	 * Get a wtc configuration
	 * 
	 * @param wtcKey a wtc key
	 * @return DeclaredWtcObject
	 */
	public DeclaredWtcObject get( String wtcKey );

	/**
	 * 
	 * Add new wtc configuration
     * 
	 * @param wtcObject a DeclaredWtcObject
	 * @return map with success or failure information
	 */
	public String add( DeclaredWtcObject wtcObject );

	/**
	 * 
	 * Delete existing wtc configuration
	 * 
	 * @param wtcObject a DeclaredWtcObject
	 * @return map with success or failure information
	 */
	public String delete( DeclaredWtcObject wtcObject );

	/**
	 * 
	 * Update existing wtc configuration
	 * 
	 *@param wtcObject a DeclaredWtcObject
	 * @return map with success or failure information 
	 */
	public String update( DeclaredWtcObject wtcObject );
}
