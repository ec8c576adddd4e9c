package com.fenterix.clerk.conf.handler;

import com.fenterix.clerk.mail.DeclaredMailObject;

import groovy.util.ConfigObject;

import java.util.List;

/**
 * Manages declared mail configurations keyed by mail id; mutators report status as a string.
 */
public interface MailConfigHandler {
	/**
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
	 * Add new DeclaredMailObject
	 *
	 * @param mailObject a DeclaredMailObject
	 * @return map with success or failure information
	 */
	public String add( DeclaredMailObject mailObject );

	/**
	 *
	 * Get a DeclaredMailObject as a config object
	 *
	 * @param mailId a declared mail id
	 * @return {@link DeclaredMailObject}
	 */
	public DeclaredMailObject get( String mailId );

	/**
	 *
	 * A method for getting all available mail configurations
	 *
	 * @return List<DeclaredMailObject>
	 */
	public List<DeclaredMailObject> list();

	/**
	 *
	 * Update existing DeclaredMailObject
	 *
	 * @param mailObject a DeclaredMailObject
	 * @return map with success or failure information
	 */
	public String update( DeclaredMailObject mailObject );

	/**
	 *
	 * Delete existing DeclaredMailObject
	 *
	 * @param mailObject id of the DeclaredMailObject
	 * @return map with success or failure information
	 */
	public String delete( String mailObject );
}
