package com.fenterix.clerk.conf.api;

/**
 * The Interface containing BPMN configurations.
 */
public interface BpmnConf extends BrtConfigurationGroup {

    /**
     * Gets the BPMN engine used defined by {@link BPMNEngineType}.
     * 
     * @return the BPMN engine
     */
    String getBPMNEngine();

    /**
     * Select the BPMN engine used by the brt.
     * 
     * @param engine
     *            Define the BPMN engine to be used.
     */
    void setBPMNEngine(String engine);

    /**
     * Checks if is BPMN {@link Activiti} activated.
     * 
     * @return true, if BPMN {@link Activiti} is activated
     */
    boolean isBPMNEngineNeeded();

    /**
     * Activate/Deactivate BPMN {@link Activiti} for the current project.
     * 
     * @param activity
     *            Set to true activate the BPMN {@link Activiti} engine and to
     *            false to deactivate it.
     */
    void setBPMNEngineNeeded(boolean activity);

    /**
     * Get a JNDI that maps to the persistence used by the BPMN {@link Activiti}
     * engine.
     * 
     * @return the engine DS JNDI key
     */
    String getBPMNEngineDsJndiKey();

    /**
     * Set a JNDI that maps to the persistence used by the BPMN {@link Activiti}
     * engine.
     * 
     * @param bpelEngineDsJndiKey
     *            the engine DS JNDI key
     */
    void setBPMNEngineDsJndiKey(String bpelEngineDsJndiKey);

    /**
     * Get the BPMN {@link Activiti} engine schema used.
     * 
     * @return the engine DS schema
     */
    String getBPMNEngineDsSchema();

    /**
     * Set the BPMN {@link Activiti} engine schema used.
     * 
     * @param bpelEngineDsSchema
     *            the engine DS schema
     */
    void setBPMNEngineDsSchema(String bpelEngineDsSchema);

    /**
     * Sets the group management.
     * 
     * @param groupManagement
     *            the new group management
     */
    void setGroupManagement(String groupManagement);

    /**
     * Sets the group LDAP connection.
     * 
     * @param ldapConnection
     *            the new group LDAP connection
     */
    void setGroupLdapConnection(String ldapConnection);

    /**
     * Sets the group LDAP filter.
     * 
     * @param ldapFilter
     *            the new group LDAP filter
     */
    void setGroupLdapFilter(String ldapFilter);

    /**
     * Sets the group LDAP user filter.
     * 
     * @param ldapUserFilter
     *            the new group LDAP user filter
     */
    void setGroupLdapUserFilter(String ldapUserFilter);

    /**
     * Sets the group external DS JNDI key.
     * 
     * @param externalDsJndiKey
     *            the new group external DS JNDI key
     */
    void setGroupExternalDsJndiKey(String externalDsJndiKey);

    /**
     * Sets the group external table.
     * 
     * @param externalTable
     *            the new group external table
     */
    void setGroupExternalTable(String externalTable);

    /**
     * Sets the group external user column.
     * 
     * @param externalUserColumn
     *            the new group external user column
     */
    void setGroupExternalUserColumn(String externalUserColumn);

    /**
     * Sets the group external role column.
     * 
     * @param externalRoleColumn
     *            the new group external role column
     */
    void setGroupExternalRoleColumn(String externalRoleColumn);

    /**
     * Gets the group management.
     * 
     * @return the group management
     */
    String getGroupManagement();

    /**
     * Gets the group LDAP connection.
     * 
     * @return the group LDAP connection
     */
    String getGroupLdapConnection();

    /**
     * Gets the group LDAP filter.
     * 
     * @return the group LDAP filter
     */
    String getGroupLdapFilter();

    /**
     * Gets the group LDAP user filter.
     * 
     * @return the group LDAP user filter
     */
    String getGroupLdapUserFilter();

    /**
     * Gets the group external DS JNDI key.
     * 
     * @return the group external DS JNDI key
     */
    String getGroupExternalDsJndiKey();

    /**
     * Gets the group external table.
     * 
     * @return the group external table
     */
    String getGroupExternalTable();

    /**
     * Gets the group external user column.
     * 
     * @return the group external user column
     */
    String getGroupExternalUserColumn();

    /**
     * Gets the group external role column.
     * 
     * @return the group external role column
     */
    String getGroupExternalRoleColumn();

    // user management methods
    /**
     * Sets the user management.
     * 
     * @param userManagement
     *            the new user management
     */
    void setUserManagement(String userManagement);

    /**
     * Sets the user LDAP connection.
     * 
     * @param ldapConnection
     *            the new user LDAP connection
     */
    void setUserLdapConnection(String ldapConnection);

    /**
     * Sets the user LDAP filter.
     * 
     * @param ldapFilter
     *            the new user LDAP filter
     */
    void setUserLdapFilter(String ldapFilter);

    /**
     * Sets the user LDAP group filter.
     * 
     * @param ldapGroupFilter
     *            the new user LDAP group filter
     */
    void setUserLdapGroupFilter(String ldapGroupFilter);

    /**
     * Sets the user external DS JNDI key.
     * 
     * @param externalDsJndiKey
     *            the new user external DS JNDI key
     */
    void setUserExternalDsJndiKey(String externalDsJndiKey);

    /**
     * Sets the user external table.
     * 
     * @param externalTable
     *            the new user external table
     */
    void setUserExternalTable(String externalTable);

    /**
     * Sets the user external user column.
     * 
     * @param externalUserColumn
     *            the new user external user column
     */
    void setUserExternalUserColumn(String externalUserColumn);

    /**
     * Sets the user external role column.
     * 
     * @param externalRoleColumn
     *            the new user external role column
     */
    void setUserExternalRoleColumn(String externalRoleColumn);

    /**
     * Sets the user external credentials column.
     * 
     * @param externalCredentialsColumn
     *            the new user external credentials column
     */
    void setUserExternalCredentialsColumn(String externalCredentialsColumn);

    /**
     * Gets the user management.
     * 
     * @return the user management
     */
    String getUserManagement();

    /**
     * Gets the user LDAP connection.
     * 
     * @return the user LDAP connection
     */
    String getUserLdapConnection();

    /**
     * Gets the user LDAP filter.
     * 
     * @return the user LDAP filter
     */
    String getUserLdapFilter();

    /**
     * Gets the user LDAP group filter.
     * 
     * @return the user LDAP group filter
     */
    String getUserLdapGroupFilter();

    /**
     * Gets the user external DS JNDI key.
     * 
     * @return the user external DS JNDI key
     */
    String getUserExternalDsJndiKey();

    /**
     * Gets the user external table.
     * 
     * @return the user external table
     */
    String getUserExternalTable();

    /**
     * Gets the user external user column.
     * 
     * @return the user external user column
     */
    String getUserExternalUserColumn();

    /**
     * Gets the user external role column.
     * 
     * @return the user external role column
     */
    String getUserExternalRoleColumn();

    /**
     * Gets the user external credentials column.
     * 
     * @return the user external credentials column
     */
    String getUserExternalCredentialsColumn();

}
