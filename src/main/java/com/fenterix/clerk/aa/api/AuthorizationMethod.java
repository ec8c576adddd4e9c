package com.fenterix.clerk.aa.api;

import java.io.Serializable;

/**
 * Class used to mark the nature of the security equipment.
 */
public enum AuthorizationMethod implements Serializable {
	/**
	 * Fake back end.
	 */
	TEST("test"),
	/**
	 * LDAP.
	 */
	LDAP("ldap"),
	/**
	 * The Activiti Engine.
	 */
	ACTIVITI("activiti"),
	/**
	 * Kerberos.
	 */
	KERBEROS("kerberos");
	
	/**
	 * The string form returned by toString, fixed per constant.
	 */
	private String _asString;
	
	AuthorizationMethod(String pAsString) {
		_asString = pAsString;
	}
	@Override
	public String toString() {
		return _asString;
	}
}
