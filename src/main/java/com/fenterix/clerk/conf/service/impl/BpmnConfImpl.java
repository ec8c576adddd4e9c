/*
 * Reads and writes a project's BPMN engine settings, which are kept under the "BPMN_CONFIG"
 * sub-configuration: engine type, datasource JNDI key and schema, whether an engine is needed, and
 * how users and groups are looked up (management mode, LDAP connections and filters, external
 * table and column names). Every named accessor calls getProperty or setProperty with a fixed key
 * string. getProperty reads through the inherited getPropertyValue with the BPMN handler.
 * setProperty asks that handler for a new configuration string, stores it with
 * updateSubConfiguration, and evicts the cached key only when that reports a change.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.BpmnConf;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.handler.BasicConfigHandler;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;

import java.util.Set;

public class BpmnConfImpl extends GeneralConfImpl implements BpmnConf {

    /**
     * Taken from confHandler.getBpmnHandler() in the constructor and shared by all reads and
     * writes here.
     */
    private BasicConfigHandler _handler;


    public BpmnConfImpl(String project,EntityManagerWrapper entityManagerWrapper, ConfigurationHandler confHandler) {
        super(project,entityManagerWrapper,confHandler);
        _handler = confHandler.getBpmnHandler();
    }

    @Override
    public String getProperty(String key) {
        Object value = getPropertyValue("BPMN_CONFIG", key, _handler );
        // The value may be a non-String object, such as the Boolean stored for
        // "BpmnEngine.needed". String.valueOf turns Boolean false into "false", which is not
        // treated as empty.
        if (value != null && !value.equals(""))
            return String.valueOf(value);
        else
            return null;
    }

    @Override
    public String getBPMNEngine() {
        return getProperty("BpmnEngine.type");
    }

    public String getBPMNEngineDsJndiKey() {
        return getProperty("BpmnEngine.datasource.jndi.key");
    }

    public String getBPMNEngineDsSchema() {
        return getProperty("BpmnEngine.datasource.schema");
    }

    @Override
    public boolean isBPMNEngineNeeded() {

        String needed = getProperty("BpmnEngine.needed");
        // Round trip: setBPMNEngineNeeded(true) passes "true", setProperty stores Boolean.TRUE,
        // getProperty turns it back into "true", and this returns true. An unset key gives false.
        return needed != null ? Boolean.valueOf(needed) : false;
    }

    public void setBPMNEngine(String bpmnEngineType) {
        setProperty("BpmnEngine.type",bpmnEngineType);
    }

    public void setBPMNEngineDsJndiKey(String pDsJndiKey) {
        setProperty("BpmnEngine.datasource.jndi.key", pDsJndiKey);

    }

    public void setBPMNEngineDsSchema(String pDsSchema) {
        setProperty("BpmnEngine.datasource.schema", pDsSchema);
    }

    public void setBPMNEngineNeeded(boolean pNeeded) {
        setProperty("BpmnEngine.needed", String.valueOf(pNeeded));
    }

    @Override
    public void setGroupManagement(String groupManagement) {
        // Getter and setter pairs must use the same literal key, because no shared constants tie
        // them together.
        setProperty("BpmnEngine.group.management",groupManagement);
    }

    public void setGroupLdapConnection(String connection) {
        setProperty("BpmnEngine.group.ldap.connection",connection);
    }

    @Override
    public void setProperty(String key, String value) {
        Object realValue = value;
        // The key is dereferenced directly, so it must not be null.
        if (key.equals("BpmnEngine.needed")) {
            // stored as a Boolean rather than as a string
            realValue = Boolean.valueOf(value);
        }

        // The handler takes an Object, so the Boolean conversion above reaches the stored
        // configuration as a Boolean.
        String newConfig = _handler.setProperty(key,realValue);
        boolean hasChanged = updateSubConfiguration("BPMN_CONFIG", newConfig);

        if(hasChanged){
            // Only the key that was written is evicted; other cached keys of this
            // sub-configuration are kept.
            Set cacheKey = buildKey("BPMN_CONFIG", key);
            getConfCache().remove(cacheKey);
        }
    }

    public void setGroupExternalDsJndiKey(String dsJndiKey) {
        setProperty("BpmnEngine.group.external.datasource.jndi.key",dsJndiKey);
    }

    public void setGroupExternalRoleColumn(String roleColumn) {
        setProperty("BpmnEngine.group.external.roles.column", roleColumn);
    }

    public void setGroupExternalTable(String tableName) {
        setProperty("BpmnEngine.group.external.table", tableName);
    }

    public void setGroupExternalUserColumn(String userColumn) {
        setProperty("BpmnEngine.group.external.users.column", userColumn);
    }

    public String getGroupExternalDsJndiKey() {
        return getProperty("BpmnEngine.group.external.datasource.jndi.key");
    }

    public String getGroupExternalRoleColumn() {
        return getProperty("BpmnEngine.group.external.roles.column");
    }

    public String getGroupExternalTable() {
        return getProperty("BpmnEngine.group.external.table");
    }

    public String getGroupExternalUserColumn() {
        return getProperty("BpmnEngine.group.external.users.column");
    }

    @Override
    public String getGroupManagement() {
        return getProperty("BpmnEngine.group.management");
    }

    public String getGroupLdapConnection() {
        return getProperty("BpmnEngine.group.ldap.connection");
    }

    public String getGroupLdapFilter() {
        return getProperty("BpmnEngine.group.ldap.filter");
    }

    public String getGroupLdapUserFilter() {
        return getProperty("BpmnEngine.group.ldap.userFilter");
    }

    public String getUserLdapConnection() {
        return getProperty("BpmnEngine.user.ldap.connection");
    }

    public String getUserLdapFilter() {
        return getProperty("BpmnEngine.user.ldap.filter");
    }

    public String getUserLdapGroupFilter() {
        // This is the only getter here with a default. When the key is unset or empty, the LDAP
        // group filter falls back to "(distinguishedName={0})".
        String filter = getProperty("BpmnEngine.user.ldap.groupFilter");
        if(filter != null && !filter.equals(""))
            return filter;
        else
            return "(distinguishedName={0})";
    }

    @Override
    public String getUserManagement() {
        // Returns null when unset, unlike getUserLdapGroupFilter, so callers must handle null
        // themselves.
        return getProperty("BpmnEngine.user.management");
    }

    public void setGroupLdapFilter(String filter) {
        setProperty("BpmnEngine.group.ldap.filter",filter);
    }

    public void setGroupLdapUserFilter(String filter) {
        setProperty("BpmnEngine.group.ldap.userFilter",filter);
    }

    public void setUserLdapConnection(String connection) {
        setProperty("BpmnEngine.user.ldap.connection",connection);
    }

    public void setUserLdapFilter(String filter) {
        setProperty("BpmnEngine.user.ldap.filter",filter);
    }

    public void setUserLdapGroupFilter(String filter) {
        setProperty("BpmnEngine.user.ldap.groupFilter", filter);
    }

    @Override
    public void setUserManagement(String userManagement) {
        setProperty("BpmnEngine.user.management", userManagement);
    }

    public String getUserExternalDsJndiKey() {
        return getProperty("BpmnEngine.user.external.datasource.jndi.key");
    }

    public String getUserExternalRoleColumn() {
        return getProperty("BpmnEngine.user.external.roles.column");
    }

    public String getUserExternalTable() {
        return getProperty("BpmnEngine.user.external.table");
    }

    public String getUserExternalUserColumn() {
        return getProperty("BpmnEngine.user.external.users.column");
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.BpmnConf#getUserExternalCredentialsColumn()
     */
    public String getUserExternalCredentialsColumn() {
        // Like the other external-store column getters, this returns null when the column name is
        // unset or empty.
        return getProperty("BpmnEngine.user.external.credentials.column");
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.BpmnConf#setUserExternalDsJndiKey(java.lang.String)
     */
    public void setUserExternalDsJndiKey(String dsJndiKey) {
        setProperty("BpmnEngine.user.external.datasource.jndi.key", dsJndiKey);
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.BpmnConf#setUserExternalRoleColumn(java.lang.String)
     */
    public void setUserExternalRoleColumn(String roleColumn) {
        setProperty("BpmnEngine.user.external.roles.column", roleColumn);
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.BpmnConf#setUserExternalTable(java.lang.String)
     */
    public void setUserExternalTable(String tableName) {
        setProperty("BpmnEngine.user.external.table", tableName);
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.BpmnConf#setUserExternalUserColumn(java.lang.String)
     */
    public void setUserExternalUserColumn(String userColumn) {
        setProperty("BpmnEngine.user.external.users.column", userColumn);
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.BpmnConf#setUserExternalCredentialsColumn(java.lang.String)
     */
    public void setUserExternalCredentialsColumn(String credentialsColumn) {
        setProperty("BpmnEngine.user.external.credentials.column", credentialsColumn);
    }

}
