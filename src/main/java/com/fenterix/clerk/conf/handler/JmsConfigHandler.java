package com.fenterix.clerk.conf.handler;

import com.fenterix.clerk.conf.DeclaredJmsObject;

import groovy.util.ConfigObject;

import java.util.List;

/**
 * Manages declared JMS configurations keyed by client id, plus one default id.
 */
public interface JmsConfigHandler {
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
	 * Add new DeclaredJmsObject to configuration
	 * 
	 * @param jmsObject is a DeclaredJmsObject
	 * @return map with success or failure information
	 */
	public String add( DeclaredJmsObject jmsObject );
	
	/**
	 * 
	 * A method for getting jms configuration
	 * 
	 * @param clientId is a DeclaredJmsObject client id
	 * @return DeclaredJmsObject
	 */
	public DeclaredJmsObject get( String clientId );

	/**
	 * 
	 * A method for getting all available jms configurations
	 * 
	 * @return List<DeclaredJmsObject>
	 */
	public List<DeclaredJmsObject> list();

	/**
	 * 
	 * A method for modifying an existing jms configuration
	 * 
	 * @param jmsObject is a DeclaredJmsObject
	 * @return map with success or failure information
	 */
	public String update( DeclaredJmsObject jmsObject );

	/**
	 * 
	 * A method for removing an exsiting jms configuration
	 * 
	 * @param declaredDns id of the jms configuration
	 * @return map with success or failure information
	 */
	public String delete( String declaredDns );
	
	/**
	 * Get default jms configuration
	 * 
	 * @return unique jms name or ""
	 */
	public String getDefaultJmsConfigId();

	/**
	 * Set default jms configuration
	 * 
	 * @param jmsConfigId unique jms name
	 * @return instance id or ""
	 */
	public String setDefaultJmsConfigId( String jmsConfigId );
}
