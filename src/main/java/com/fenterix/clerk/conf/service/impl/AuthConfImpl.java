/*
 * Reads and writes a project's authentication settings, which are kept under the "AUTH_CONFIG"
 * sub-configuration: auth method, LDAP search filter and connection, Kerberos keytab, principal
 * and krb5 file, and a JAAS debug flag. Reads go through the inherited getPropertyValue with the
 * auth handler. Writes ask that handler for a new configuration string and pass it to
 * updateSubConfiguration. Only when that call reports a change are the matching entries evicted
 * from the shared conf cache, using keys made by buildKey. The named accessors map fixed key
 * strings onto getProperty and setProperty.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.AuthConf;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.handler.BasicConfigHandler;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuthConfImpl extends GeneralConfImpl implements AuthConf {

    /**
     * Taken from confHandler.getAuthHandler() in the constructor; every read, write and removal in
     * this class goes through this handler.
     */
    private BasicConfigHandler _handler;

    public AuthConfImpl(String project,EntityManagerWrapper entityManagerWrapper, ConfigurationHandler confHandler) {
        super(project,entityManagerWrapper,confHandler);
        _handler = confHandler.getAuthHandler();
    }

    @Override
    public String getProperty(String key) {
        Object value = getPropertyValue("AUTH_CONFIG", key, _handler);
        // Both a missing value and an empty string come back as null, so callers only ever see
        // null or a non-empty string.
        if (value != null && !value.equals(""))
            return String.valueOf(value);
        else
            return null;
    }

    @Override
    public void setProperty(String key,String value) {
        String newConfig = _handler.setProperty(key, value);
        // Cache eviction depends on this flag, so an unchanged write leaves the cached value in
        // place.
        boolean hasChanged = updateSubConfiguration("AUTH_CONFIG", newConfig);

        if(hasChanged){
            Set cacheKey = buildKey("AUTH_CONFIG",key);
            getConfCache().remove(cacheKey);
        }
    }

    public void setProperties(Map<String, String> props) {
        String newConfig = _handler.setProperties(props);
        boolean hasChanged =updateSubConfiguration("AUTH_CONFIG", newConfig);

        if(hasChanged){
            // Every key passed in is evicted, even ones whose values did not change, but only if
            // the stored configuration changed as a whole. Keys are trimmed before buildKey.
            for(String prop: props.keySet()){
                Set cacheKey = buildKey("AUTH_CONFIG",prop.trim());
                getConfCache().remove(cacheKey);
            }
        }
    }

    public String getLdapSearchFilter() {
        return getProperty("ldap.search.filter");
    }

    public String getMethod() {
        return getProperty("auth");
    }

    public void setLdapSearchFilter(String filter) {
        setProperty("ldap.search.filter",filter);
    }

    public void setMethod(String authenticationMethod) {
        setProperty("auth", authenticationMethod);
    }

    public void removeProperties() {


        // The key list must be read before removeProperties runs, so that the cache entries for
        // the removed keys can still be evicted afterwards.
        List<String> props = _handler.getProperties();

        String newConfig = _handler.removeProperties();

        boolean hasChanged =updateSubConfiguration("AUTH_CONFIG", newConfig);

        if(hasChanged){
            for(String prop: props){
                Set cacheKey = buildKey("AUTH_CONFIG",prop);
                getConfCache().remove(cacheKey);
            }
        }
    }

    @Override
    public String getLdapConnection() {
        return getProperty("ldap.connection");
    }

    public void setLdapConnection(String connectionId) {
        setProperty("ldap.connection", connectionId);
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.AuthConf#getKerberosKeyTabFile()
     */
    public String getKerberosKeyTabFile() {
        return getProperty("kerberos.keytab.file");
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.AuthConf#getKerberosPrincipal()
     */
    public String getKerberosPrincipal() {
        return getProperty("kerberos.principal");
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.AuthConf#setKerberosPrincipal(java.lang.String)
     */
    public void setKerberosPrincipal(String pKerberosPrincipal) {
        setProperty("kerberos.principal", pKerberosPrincipal);
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.AuthConf#setKerberosKeyTabFile(java.lang.String)
     */
    public void setKerberosKeyTabFile(String pKerberosKeyTabFileAbsolutePath) {
        setProperty("kerberos.keytab.file", pKerberosKeyTabFileAbsolutePath);
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.AuthConf#getKerberosKrb5ConfFile()
     */
    public String getKerberosKrb5ConfFile() {
        return getProperty("kerberos.krb5.conf.file");
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.AuthConf#setKerberosKrb5ConfFile(java.lang.String)
     */
    public void setKerberosKrb5ConfFile(String pKerberosKrb5ConfFileAbsolutePath) {
        setProperty("kerberos.krb5.conf.file", pKerberosKrb5ConfFileAbsolutePath);
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.AuthConf#isSunJaasDebug()
     */
    public boolean isSunJaasDebug() {
        String debug = getProperty("kerberos.sun.jaas.debug");
        // An unset value gives false. Boolean.valueOf is true only for "true" in any case, so a
        // stored "yes" also gives false.
        return debug == null ? false : Boolean.valueOf(debug);
    }

    /* (non-Javadoc)
     *
     * @see com.fenterix.clerk.conf.AuthConf#setSunJaasDebug(boolean)
     */
    public void setSunJaasDebug(boolean pEnabled) {
        // Stored as the string "true" or "false", which isSunJaasDebug parses back.
        setProperty("kerberos.sun.jaas.debug", String.valueOf(pEnabled));
    }

}
