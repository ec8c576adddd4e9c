package com.fenterix.clerk.conf.api;

import com.fenterix.clerk.conf.DeclaredObjectsListConf;
import com.fenterix.clerk.conf.DeclaredWtcObject;

/**
 * Per-key accessors for declared Weblogic Tuxedo connections; every getter and setter addresses
 * one connection by its key.
 */
public interface WtcConf extends DeclaredObjectsListConf<DeclaredWtcObject> {
	/**
	 * Weblogic Tuxedo connection JNDI name
	 */
	public String getWtcConnectionJndiName(String key);
	/**
	 * Stores the JNDI name looked up for the connection identified by key.
	 */
	public void setWtcConnectionJndiName(String key, String wtcConnectionJndiName);
	/**
	 * Weblogic Tuxedo connection name
	 */
	public String getName(String key);
	/**
	 * Sets the display name of the connection identified by key.
	 */
	public void setName(String key, String name);
	/**
	 * Weblogic Tuxedo connection description
	 */
	public String getDescription(String key);
	/**
	 * Sets the free-text description of the connection identified by key.
	 */
	public void setDescription(String key, String description);
}
