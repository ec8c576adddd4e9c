/*
 * Mutable, serializable settings for one LDAP connection. These cover the provider URL, principal
 * and credentials, default search base, connection timeout, maximum connection count and a
 * Security mode. It also stores a JAAS entry name and the locations of JAAS and krb5 configuration
 * files. Identity comes through getId and setId, which it shares with Identifiable.
 */
package com.fenterix.clerk.jndi;

import com.fenterix.clerk.conf.Identifiable;

import java.io.Serializable;

/**
 * Configuration of Ldap connection
 */
public interface LdapInspectorConf extends Identifiable, Serializable {

	int getMaxConnCount();

	Security getSecurity();

	String getJaasEntry();

	void setJaasEntry(String aJaasEntry);

	void setSecurity(Security aSecurity);

	String getJaasConfigFileLocation();

	void setJaasConfigFileLocation(String aJaasConfigFileLocation);

	String getKrb5ConfigFileLocation();

	void setKrb5ConfigFileLocation(String aKrb5ConfigFileLocation);

	String getCredentials();

	String getDefaultSearchBase();

	String getPrincipal();

	String getProviderUrl();

	String getId();

	String getConnection();

	String getDescription();

	int getConnectionTimeout();

	void setConnection(String aConnection);

	void setDescription(String aDescription);

	void setId(String aId);

	void setConnectionTimeout(int aConnectionTimeout);

	/**
	 * Reports the outcome as a boolean and declares no checked exception.
	 */
	boolean testConnection();

	void setProviderUrl(String aProviderUrl);

	void setPrincipal(String aPrincipal);

	void setDefaultSearchBase(String aDefaultSearchBase);

	void setCredentials(String aCredentials);

	void setMaxConnCount(int aMaxConnCount);

}
