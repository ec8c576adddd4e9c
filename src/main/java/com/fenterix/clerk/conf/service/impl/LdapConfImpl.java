/*
 * Serves LDAP inspector configurations for one project, reading through the configuration cache
 * and writing through the LDAP handler. Reads (get, list, listIds) look up a key built from the
 * "LDAP_CONFIG" section. On a miss they ask the handler and cache whatever it returns. Writes hand
 * the bean to the handler and pass the returned configuration string to updateSubConfiguration.
 * Only when that reports a change do they evict the entry for the bean's id, plus, for add and
 * delete, the cached id list. The default-id methods and has go to the handler without the cache.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.LdapConf;
import com.fenterix.clerk.conf.LdapConfiguration;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.handler.LdapConfigHandler;
import com.fenterix.clerk.jndi.LdapInspectorConf;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.sf.ehcache.Element;

/**
 * LDAP configuration service, cached through the configuration cache.
 */
public class LdapConfImpl extends GeneralConfImpl implements LdapConf {
    /**
     * Taken from the configuration handler at construction; every read miss and every write goes
     * through it.
     */
    private LdapConfigHandler _ldapHandler;

    public LdapConfImpl(String project, EntityManagerWrapper entityManagerWrapper, ConfigurationHandler confHandler) {
        super(project, entityManagerWrapper, confHandler);
        _ldapHandler = confHandler.getLdapHandler();
    }

    @Override
    public LdapInspectorConf get(String id) {
        Set key = buildKey("LDAP_CONFIG", id);
        Element element = getConfCache().get(key);
        if (element != null) {
            return (LdapInspectorConf) element.getObjectValue();
        }
        LdapInspectorConf declaredLdapConfig = _ldapHandler.get(id);
        // The handler's result is cached even when it is null, and the element itself is then
        // non-null, so a missing id keeps returning null from the cache until that id's entry is
        // evicted.
        element = new Element(key, declaredLdapConfig);
        getConfCache().put(element);
        return declaredLdapConfig;
    }

    /**
     * Scans the cached list and returns the first configuration whose connection equals
     * pConnection. Entries with no connection are skipped, and null is returned when none matches.
     * A null argument throws IllegalArgumentException instead.
     */
    public LdapInspectorConf getFromConnection(String pConnection) {
        if (pConnection == null) {
            throw new IllegalArgumentException("Null " + pConnection + "not allowed");
        }
        for (LdapInspectorConf inspector : list()) {
            if (inspector.getConnection() != null && inspector.getConnection().equals(pConnection)) {
                return inspector;
            }
        }
        return null;
    }

    @Override
    public String getDefaulLdapConfigId() {
        // Read from the handler on each call, never cached.
        return _ldapHandler.getDefaultLdapConfigId();
    }

    @Override
    public List<? extends LdapInspectorConf> list() {
        Set key = buildKey("LDAP_CONFIG");
        Element element = getConfCache().get(key);
        if (element != null) {
            return (List<? extends LdapInspectorConf>) element.getObjectValue();
        }
        List<? extends LdapInspectorConf> ldapconfigs = _ldapHandler.list();
        element = new Element(key, ldapconfigs);
        getConfCache().put(element);
        return ldapconfigs;
    }

    /**
     * Builds a configuration whose id is pName and registers it through add(LdapInspectorConf), so
     * the same eviction rules apply; the new object is returned whether or not a change was
     * reported.
     */
    public LdapInspectorConf add(String pName, String pConnectionId) {
        LdapConfiguration ldapConf = new LdapConfiguration();
        ldapConf.setId(pName);
        ldapConf.setConnection(pConnectionId);
        add(ldapConf);
        return ldapConf;
    }

    @Override
    public void add(LdapInspectorConf ldapConfigBean) {
        String newConfig = _ldapHandler.add(ldapConfigBean);
        // Evictions happen only when updateSubConfiguration reports a change; the "id" key read by
        // listIds is dropped too because add can introduce a new id.
        boolean hasChanged = updateSubConfiguration("LDAP_CONFIG", newConfig);
        if (hasChanged) {
            removeCache("LDAP_CONFIG", ldapConfigBean.getId());
            removeCache("LDAP_CONFIG", "id");
        }
    }

    @Override
    public void update(LdapInspectorConf ldapConfigBean) {
        String newConfig = _ldapHandler.update(ldapConfigBean);
        boolean hasChanged = updateSubConfiguration("LDAP_CONFIG", newConfig);
        // The bean keeps its id, so only its own entry is evicted and the cached id list is left
        // in place.
        if (hasChanged) {
            removeCache("LDAP_CONFIG", ldapConfigBean.getId());
        }
    }

    @Override
    public void delete(String id) {
        String newConfig = _ldapHandler.delete(id);
        boolean hasChanged = updateSubConfiguration("LDAP_CONFIG", newConfig);
        if (hasChanged) {
            removeCache("LDAP_CONFIG", id);
            removeCache("LDAP_CONFIG", "id");
        }
    }

    public List<String> listIds() {
        List<String> idsConfig = new ArrayList<>();
        // Cached apart from list() under the "id" key, which add and delete evict; on a miss the
        // ids are collected from the handler's list directly rather than from list().
        Set key = buildKey("LDAP_CONFIG", "id");
        Element element = getConfCache().get(key);
        if (element != null) {
            return (List<String>) element.getObjectValue();
        }
        for (LdapInspectorConf search : _ldapHandler.list()) {
            idsConfig.add(search.getId());
        }
        element = new Element(key, idsConfig);
        getConfCache().put(element);

        return idsConfig;
    }

    public void setDescription(String pName, String pDescription) {
        // Looks the configuration up through the cache and rejects an unknown id. It then sets the
        // field and saves it with update, which evicts that id's cache entry when a change is
        // reported.
        LdapInspectorConf dh = get(pName);
        if (dh == null) {
            throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pName));
        }
        dh.setDescription(pDescription);
        update(dh);
    }

    public void setConnection(String pName, String pConnection) {
        LdapInspectorConf dh = get(pName);
        if (dh == null) {
            throw new IllegalArgumentException(String.format("No configuration with id '%s' has been found", pName));
        }
        dh.setConnection(pConnection);
        update(dh);
    }

    @Override
    public void setDefaultLdapConfigId(String id) {
        // The change flag from updateSubConfiguration is ignored and nothing is evicted;
        // getDefaulLdapConfigId reads the handler directly, so no cached default exists to clear.
        updateSubConfiguration("LDAP_CONFIG", _ldapHandler.setDefaultLdapConfigId(id));
    }

    @Override
    public boolean has(String pId) {
        return _ldapHandler.has(pId);
    }


}
