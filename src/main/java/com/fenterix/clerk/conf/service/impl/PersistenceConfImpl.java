/*
 * Reads and writes persistence settings for one project as named properties in the
 * "PERSISTENCE_CONFIG" section. Each typed getter and setter funnels into getProperty or
 * setProperty with a fixed property key. setProperty converts the few numeric and boolean keys to
 * Integer or Boolean and hands the value to the persistence handler. It pushes the returned
 * configuration string through updateSubConfiguration and, on a reported change, removes that
 * key's cached entry. getProperty reads through getPropertyValue and turns empty values into null,
 * and typed getters then apply their own defaults or IbapInfo fallbacks.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.PersistenceConf;
import com.fenterix.clerk.conf.handler.BasicConfigHandler;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;

import java.util.List;
import java.util.Set;

public class PersistenceConfImpl extends GeneralConfImpl implements PersistenceConf {
    /**
     * Persistence handler from the configuration handler; setProperty, getProperties and
     * deleteLegacyDs call it directly.
     */
    private BasicConfigHandler _handler;

    public PersistenceConfImpl(String project, EntityManagerWrapper entityManagerWrapper,
            ConfigurationHandler confHandler) {
        super(project, entityManagerWrapper, confHandler);
        _handler = confHandler.getPersistenceHandler();
    }

    @Override
    public void setProperty(String key, String value) {
        // Values stay strings except for four keys. For example, setLegacyCount(3) sends "3",
        // which becomes Integer 3 here. Boolean.valueOf turns anything but a case-insensitive
        // "true" into false. A non-numeric or null count makes Integer.valueOf throw
        // NumberFormatException before the handler is called, and a null key throws
        // NullPointerException at the first equals.
        Object realValue = value;
        if (key.equals("datasource.legacy.count")) {
            realValue = Integer.valueOf(value);
        } else if (key.equals("datasource.legacy.configured")
                || key.equals("datasource.legacy.ignored")
                || key.equals("datasource.nativeDs.configured")) {
            realValue = Boolean.valueOf(value);
        }

        String newConfig = _handler.setProperty(key, realValue);
        boolean hasChanged = updateSubConfiguration("PERSISTENCE_CONFIG", newConfig);
        if (hasChanged) {
            // Only the entry built from this section and key is removed; cached values of other
            // properties are kept.
            Set cacheKey = buildKey("PERSISTENCE_CONFIG", key);
            getConfCache().remove(cacheKey);
        }
    }

    @Override
    public String getProperty(String key) {
        // Both null and an empty string come back as null; other values are rendered with
        // String.valueOf, so a stored Integer 3 returns "3" and Boolean true returns "true".
        Object value = getPropertyValue("PERSISTENCE_CONFIG", key, _handler);
        return (value != null && !value.equals("")) ? String.valueOf(value) : null;
    }

    public String getBatchSelectJndiKey() {
        return getProperty("datasource.batch.select.jndi.key");
    }

    public String getBatchTxJndiKey() {
        return getProperty("datasource.batch.tx.jndi.key");
    }

    public String getLegacyDs() {
        return getProperty("datasource.legacy.ds");
    }

    public boolean isLegacyConfigured() {
        String configured = getProperty("datasource.legacy.configured");
        // An absent property means false, and any stored text other than "true" (ignoring case)
        // also reads as false.
        return (configured != null ? Boolean.valueOf(configured).booleanValue() : false);
    }

    public int getLegacyCount() {
        String lCount = getProperty("datasource.legacy.count");
        // An absent count yields 0; a stored value that is not an integer makes Integer.valueOf
        // throw NumberFormatException.
        return (lCount != null ? Integer.valueOf(lCount).intValue() : 0);
    }

    public String getLegacyId() {
        return getProperty(".id");
    }

    public boolean isLegacyIgnored() {
        String ignored = getProperty("datasource.legacy.ignored");
        return (ignored != null ? Boolean.valueOf(ignored).booleanValue() : false);
    }

    public String getLegacyJndiKey() {
        return getProperty(".jndi.key");
    }


    public boolean isNativeConfigured() {
        String nconfigured = getProperty("datasource.nativeDs.configured");
        return (nconfigured != null ? Boolean.valueOf(nconfigured).booleanValue() : false);
    }

    public String getOnlineSelectJndiKey() {
        return getProperty("datasource.online.select.jndi.key");
    }

    public String getOnlineTxJndiKey() {
        return getProperty("datasource.online.tx.jndi.key");
    }

    public void setBatchSelectJndiKey(String pJndiKey) {
        setProperty("datasource.batch.select.jndi.key", pJndiKey);
    }

    public void setBatchTxJndiKey(String pJndiKey) {
        setProperty("datasource.batch.tx.jndi.key", pJndiKey);
    }

    public void setLegacyDs(String ds) {
        setProperty("datasource.legacy.ds", ds);
    }

    public void setLegacyConfigured(boolean ds) {
        // Written as "true" or "false", which setProperty converts back to a Boolean before
        // handing it to the handler.
        setProperty("datasource.legacy.configured", String.valueOf(ds));
    }

    public void setLegacyCount(int ds) {
        // The int is sent as its decimal string, and setProperty parses it back to Integer, so any
        // int round-trips through getLegacyCount.
        setProperty("datasource.legacy.count", String.valueOf(ds));
    }

    public void setLegacyId(String ds) {
        setProperty(".id", ds);
    }

    public void setLegacyIgnored(boolean ds) {
        setProperty("datasource.legacy.ignored", String.valueOf(ds));
    }

    public void setLegacyJndiKey(String ds) {
        setProperty(".jndi.key", ds);
    }

    public void setNativeConfigured(boolean ds) {
        setProperty("datasource.nativeDs.configured", String.valueOf(ds));
    }

    public String getDataTablespaceName() {
        String value = getProperty("datasource.tablespace.data.name");
        // An unset or empty property falls back to the IbapInfo default; because getProperty
        // already maps "" to null, setting this property to "" also brings back the default on
        // read.
        if (value == null || value.isEmpty()) {
            value = IbapInfo.getIbapDsTablespaceData();
        }
        return value;
    }

    public void setDataTablespaceName(String pDataTablespaceName) {
        setProperty("datasource.tablespace.data.name", pDataTablespaceName);
    }

    public String getDataTablespaceConfiguration() {
        String value = getProperty("datasource.tablespace.data.config");
        if (value == null || value.isEmpty()) {
            value = IbapInfo.getIbapDsTablespaceDataConfiguration();
        }
        return value;
    }

    public void setDataTablespaceConfiguration(String pDataTablespaceConfiguration) {
        setProperty("datasource.tablespace.data.config", pDataTablespaceConfiguration);
    }

    public String getIndexesTablespaceName() {
        String value = getProperty("datasource.tablespace.indexes.name");
        if (value == null || value.isEmpty()) {
            value = IbapInfo.getIbapDsTablespaceIndexes();
        }
        return value;
    }

    public void setIndexesTablespaceName(String pIndexesTablespaceName) {
        setProperty("datasource.tablespace.indexes.name", pIndexesTablespaceName);
    }

    public String getIndexesTablespaceConfiguration() {
        String value = getProperty("datasource.tablespace.indexes.config");
        // Same fallback as the other tablespace getters, here to the IbapInfo indexes
        // configuration default.
        if (value == null || value.isEmpty()) {
            value = IbapInfo.getIbapDsTablespaceIndexesConfiguration();
        }
        return value;
    }

    public void setIndexesTablespaceConfiguration(String pIndexesTablespaceConfiguration) {
        setProperty("datasource.tablespace.indexes.config", pIndexesTablespaceConfiguration);
    }

    public void setOnlineSelectJndiKey(String pJndiKey) {
        setProperty("datasource.online.select.jndi.key", pJndiKey);
    }

    public void setOnlineTxJndiKey(String pJndiKey) {
        setProperty("datasource.online.tx.jndi.key", pJndiKey);
    }

    public List<String> getProperties() {
        // Answered by the handler directly, without the cache.
        return _handler.getProperties();
    }

    public void deleteLegacyDs(String pProperty) {
        // The handler removes the given property and returns the new configuration string. As in
        // setProperty, the cached entry for that property is removed only when
        // updateSubConfiguration reports a change.
        String newConfig = _handler.deleteLegacyDs(pProperty);
        boolean hasChanged = updateSubConfiguration("PERSISTENCE_CONFIG", newConfig);
        if (hasChanged) {
            Set cacheKey = buildKey("PERSISTENCE_CONFIG", pProperty);
            getConfCache().remove(cacheKey);
        }
    }
}
