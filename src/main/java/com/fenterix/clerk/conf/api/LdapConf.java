/*
 * Declares runtime edits to a list of LDAP inspector settings: setters are keyed by the entry's
 * id, lookup goes by connection, add takes a name and a server URL, and one id is kept as the
 * default.
 */
package com.fenterix.clerk.conf.api;

import com.fenterix.clerk.jndi.LdapInspectorConf;

/**
 * {@code LdapConf} represents the configuration for all the possible LDAP
 * inspector connections.
 *
 */
public interface LdapConf extends DeclaredObjectsListConf<LdapInspectorConf> {

    public LdapInspectorConf getFromConnection(String connection);

    public String getDefaulLdapConfigId();

    public void setDescription(String ldapConfigId, String newDescription);

    public void setConnection(String ldapConfigId, String newRemoteConnection);

    public void setDefaultLdapConfigId(String ldapConfigId);

	public LdapInspectorConf add(String pName, String pServerUrl);
}
