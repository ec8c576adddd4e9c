package com.fenterix.clerk.conf.handler;

import com.fenterix.clerk.jndi.LdapInspectorConf;

import groovy.util.ConfigObject;

import java.util.List;

/**
 * Manages LDAP configurations keyed by unique name, with a default and per-entry property lookup.
 */
public interface LdapConfigHandler {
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
	 * Get a ldap configuration
	 *
	 * @param uniqueLdapName is a ldap server  unique name
	 * @return {@link LdapInspectorConf}
	 */
	public LdapInspectorConf get( String uniqueLdapName );

	/**
	 *
	 * Get all ldap configurations
	 *
	 * @return List of ldap configurations
	 */
	public List<LdapInspectorConf> list();

	/**
	 *
	 * Add new ldap configuration
	 *
	 * @param ldapConfig is a {@link LdapInspectorConf}
	 * @return map with success or failure information
	 */
	public String add( LdapInspectorConf ldapConfig );

	/**
	 * Check if has configuration with id
	 *
	 * @return status of check
	 */
	public boolean has ( String unique );

	/**
	 *
	 * Delete existing ldap configuration
	 *
	 * @param uniqueLdapName is existing ldap server unique name.
	 * @return map with success or failure information
	 */
	public String delete( String uniqueLdapName );

	/**
	 *
	 * Update existing ldap configuration
	 *
	 * @param ldapConfig is a {@link LdapInspectorConf}
	 * @return map with success or failure information
	 */
	public String update( LdapInspectorConf ldapConfig );

	/**
	 * Get default ldap configuration
	 *
	 * @return unique ldap name or ""
	 */
	public String getDefaultLdapConfigId();

	/**
	 * Set default ldap configuration
	 *
	 * @param ldapConfigId unique ldap name
	 * @return instance id or ""
	 */
	public String setDefaultLdapConfigId( String ldapConfigId );

	/**
	 * Get a ldap configuration property
	 *
	 * @param ldapId is a ldap configuration unique name
	 * @param propertyKey a ldap property key
	 * @return property value or ""
	 */
	public Object getLdapProperty( String ldapId, String propertyKey );
}
