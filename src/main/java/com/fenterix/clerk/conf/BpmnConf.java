/*
 * Declares getters and setters for BPMN engine settings and for how groups and users are resolved.
 * The engine is named by a plain string, with a flag for whether it is needed and a JNDI key and
 * schema for its data source. Group and user settings each have a management mode and two families
 * of values. One family is an LDAP connection with filters; the other is an external table,
 * reached through a JNDI data source, with named columns.
 */
package com.fenterix.clerk.conf;

/**
 * BRT's bpmn configuration settings interface.
 */
public interface BpmnConf {

  String getBPMNEngine ();

  void setBPMNEngine (String pBPMNEngine);

  boolean isBPMNEngineNeeded ();

  void setBPMNEngineNeeded (boolean pBPMNEngineNeeded);

  String getBPMNEngineDsJndiKey ();

  void setBPMNEngineDsJndiKey (String pBPMNEngineDsJndiKey);

  String getBPMNEngineDsSchema ();

  void setBPMNEngineDsSchema (String pBPMNEngineDsSchema);

  /**
   * Generic key-value access for settings that have no dedicated accessor.
   */
  String getProperty (String pName);

  void setProperty (String pKey, String pValue);

  void setGroupManagement (String pGroupManagement);

  void setGroupLdapConnection (String pGroupLdapConnection);

  void setGroupLdapFilter (String pGroupLdapFilter);

  void setGroupLdapUserFilter (String pGroupLdapUserFilter);

  void setGroupExternalDsJndiKey (String pGroupExternalDsJndiKey);

  void setGroupExternalTable (String pGroupExternalTable);

  void setGroupExternalUserColumn (String pGroupExternalUserColumn);

  void setGroupExternalRoleColumn (String pGroupExternalRoleColumn);

  String getGroupManagement ();

  String getGroupLdapConnection ();

  String getGroupLdapFilter ();

  String getGroupLdapUserFilter ();

  String getGroupExternalDsJndiKey ();

  String getGroupExternalTable ();

  String getGroupExternalUserColumn ();

  String getGroupExternalRoleColumn ();

  void setUserManagement (String pUserManagement);

  void setUserLdapConnection (String pUserLdapConnection);

  void setUserLdapFilter (String pUserLdapFilter);

  void setUserLdapGroupFilter (String pUserLdapGroupFilter);

  void setUserExternalDsJndiKey (String pUserExternalDsJndiKey);

  void setUserExternalTable (String pUserExternalTable);

  void setUserExternalUserColumn (String pUserExternalUserColumn);

  void setUserExternalRoleColumn (String pUserExternalRoleColumn);

  /**
   * Only the user side declares a credentials column; the group side has user and role columns
   * alone.
   */
  void setUserExternalCredentialsColumn (String pUserExternalCredentialsColumn);

  String getUserManagement ();

  String getUserLdapConnection ();

  String getUserLdapFilter ();

  String getUserLdapGroupFilter ();

  String getUserExternalDsJndiKey ();

  String getUserExternalTable ();

  String getUserExternalUserColumn ();

  String getUserExternalRoleColumn ();

  String getUserExternalCredentialsColumn ();

}
