package com.fenterix.clerk.jndi;

/**
 * Types of ldap security.
 */
public enum Security { 
	
	/**
	 * NONE means no authentication is used.
	 */
	SIMPLE, KERBEROS, NONE;
}
