/*
 * Keeps named LDAP connection entries in one Groovy ConfigObject tree, each stored as a nested
 * node under its id, with an optional default_id value at the same level. add, update, delete and
 * setDefaultLdapConfigId change that shared tree in place and return it flattened to text through
 * GroovyConfigurationUtil. get and list copy a node's keys into a new LdapConfiguration bean.
 * setConfig must be called first, because every other method uses the tree without a null check.
 */
package com.fenterix.clerk.conf.groovy;

import com.fenterix.clerk.conf.LdapConfiguration;
import com.fenterix.clerk.conf.ProjectProperties;
import com.fenterix.clerk.conf.groovy.util.GroovyConfigurationUtil;
import com.fenterix.clerk.conf.handler.LdapConfigHandler;
import com.fenterix.clerk.jndi.LdapInspectorConf;

import groovy.util.ConfigObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Groovy-based (using {@link ConfigObject}) implementation of a
 * {@link LdapConfigHandler}. It works with {@link LdapInspectorConf} objects.
 */
public class GroovyLdapConfigHandler implements LdapConfigHandler {

	/**
	 * Root node shared by all methods; its top-level keys are configuration ids plus the plain
	 * default_id entry.
	 */
	private ConfigObject _ldapConfig;

	@Override
	public void setConfig(ConfigObject config) {
		this._ldapConfig = config;
	}

	@Override
	public String getConfig() {
		return GroovyConfigurationUtil.flatten(_ldapConfig);
	}

	@Override
	public String update(LdapInspectorConf ldapBean) {
		// Only an id that already holds a node can be updated, and the value under it is cast to
		// ConfigObject.
		String confId = ldapBean.getId();
		// get and update properties
		ConfigObject declaredLdapConfig = (ConfigObject) this._ldapConfig
				.get(confId);
		if (declaredLdapConfig == null) {
			throw new IllegalArgumentException(
					"No such declared ldap config: " + confId);
		}
		transferProperties(ldapBean, declaredLdapConfig);
		return GroovyConfigurationUtil.flatten(_ldapConfig);
	}

	@Override
	public String add(LdapInspectorConf ldapBean) {
		GroovyConfigurationUtil.checkNonNull(ldapBean, "ldap bean");
		String confId = ldapBean.getId();
		// Duplicate ids are refused before anything is written, so add never overwrites an entry;
		// update handles existing ones.
		if (_ldapConfig.containsKey(confId)) {
			throw new IllegalArgumentException(
					"Already existing configuration: " + confId);
		}
		// get and update properties
		ConfigObject ldapConnectionConfig = GroovyConfigurationUtil
				.getConfigObject(ldapBean.getId(), _ldapConfig, true);
		// The new node is obtained with getConfigObject(..., true) and filled by
		// transferProperties, so the id ends up both as the node's key and as its id property.
		transferProperties(ldapBean, ldapConnectionConfig);
		return GroovyConfigurationUtil.flatten(_ldapConfig);
	}

	@Override
	public String delete(String id) {
		GroovyConfigurationUtil.checkNonNull(id, "id");
		if (!_ldapConfig.containsKey(id)) {
			throw new IllegalArgumentException("No such declared conf: " + id);
		}
		_ldapConfig.remove(id);
		return GroovyConfigurationUtil.flatten(_ldapConfig);
	}

	@Override
	public boolean has(String id) {
		GroovyConfigurationUtil.checkNonNull(id, "id");
		return _ldapConfig.containsKey(id);
	}

	@Override
	public LdapInspectorConf get(String id) {
		GroovyConfigurationUtil.checkNonNull(id, "id");
		Object declaredLdapConfig = _ldapConfig.get(id);
		// Map.get does not create a missing key, so an unknown id gives null; the instanceof test
		// also makes non-node entries such as default_id read as absent.
		if (declaredLdapConfig != null
				&& declaredLdapConfig instanceof ConfigObject) {
			LdapConfiguration newBean = new LdapConfiguration();
			transferProperties((ConfigObject) declaredLdapConfig, newBean);
			return newBean;
		} else {
			return null;
		}
	}

	@Override
	public List<LdapInspectorConf> list() {
		List<LdapInspectorConf> configs = new ArrayList<LdapInspectorConf>();
		// default_id and any other non-node value are dropped here because get returns null for
		// them; the cast assumes every key is a String.
		for (Object id : _ldapConfig.keySet()) {
			LdapInspectorConf newBean = get((String) id);
			if (newBean != null) {
				// A node stored without an id property takes its key instead; for example, a node
				// under key primary with no id is listed with id primary.
				if (newBean.getId() == null) {
					newBean.setId((String) id);
				}
				configs.add(newBean);
			}
		}
		return configs;
	}

	@Override
	public String getDefaultLdapConfigId() {
		// No check is made that the stored id names an existing entry.
		return (String) GroovyConfigurationUtil
				.getProperty(_ldapConfig, "default_id");
	}

	@Override
	public String setDefaultLdapConfigId(String id) {
		// A null id clears the default by removing the key rather than storing null.
		if (id == null) {
			_ldapConfig.remove("default_id");
		} else {
			GroovyConfigurationUtil.setProperty(_ldapConfig, "default_id", id);
		}
		return GroovyConfigurationUtil.flatten(_ldapConfig);
	}

	@Override
	public Object getLdapProperty(String id, String property) {
		GroovyConfigurationUtil.checkNonNull(id, "id");
		// Unknown ids and non-node entries return null before the property lookup runs.
		Object declaredLdapConfig = _ldapConfig.get(id);
		if (declaredLdapConfig == null
				|| !(declaredLdapConfig instanceof ConfigObject)) {
			return null;
		}
		return GroovyConfigurationUtil.getProperty(
				(ConfigObject) declaredLdapConfig, property);
	}

	/**
	 * Writes eight bean values under fixed keys: principal goes to user_dn, credentials to
	 * password and connection timeout to rest_connection_timeout, so these names must match the
	 * reading overload below.
	 */
	private void transferProperties(LdapInspectorConf ldapBean,
			ConfigObject ldapConnectionConfig) {
		GroovyConfigurationUtil.setProperty(ldapConnectionConfig, "id",
				ldapBean.getId());
		GroovyConfigurationUtil.setProperty(ldapConnectionConfig, "connection",
				ldapBean.getConnection());
		GroovyConfigurationUtil.setProperty(ldapConnectionConfig,
				"provider_url", ldapBean.getProviderUrl());
		GroovyConfigurationUtil.setProperty(ldapConnectionConfig, "user_dn",
				ldapBean.getPrincipal());
		GroovyConfigurationUtil.setProperty(ldapConnectionConfig, "password",
				ldapBean.getCredentials());
		GroovyConfigurationUtil.setProperty(ldapConnectionConfig,
				"search_base", ldapBean.getDefaultSearchBase());
		GroovyConfigurationUtil.setProperty(ldapConnectionConfig,
				"max_connections", ldapBean.getMaxConnCount());
		GroovyConfigurationUtil.setProperty(ldapConnectionConfig,
				"rest_connection_timeout", ldapBean.getConnectionTimeout());
	}

	/**
	 * The String and Integer casts below assume the stored values have those types.
	 */
	private void transferProperties(ConfigObject ldapConnectionConfig,
			LdapConfiguration ldapBean) {
		ldapBean.setId((String) GroovyConfigurationUtil.getProperty(
				ldapConnectionConfig, "id"));
		ldapBean.setConnection((String) GroovyConfigurationUtil.getProperty(
				ldapConnectionConfig, "connection"));
		ldapBean.setDescription((String) GroovyConfigurationUtil.getProperty(
				ldapConnectionConfig, "desc"));
		ldapBean.setProviderUrl((String) GroovyConfigurationUtil.getProperty(
				ldapConnectionConfig, "provider_url"));
		ldapBean.setProviderUrl((String) GroovyConfigurationUtil.getProperty(
				ldapConnectionConfig, "provider_url"));
		ldapBean.setPrincipal((String) GroovyConfigurationUtil.getProperty(
				ldapConnectionConfig, "user_dn"));
		ldapBean.setCredentials((String) GroovyConfigurationUtil.getProperty(
				ldapConnectionConfig, "password"));
		ldapBean.setDefaultSearchBase((String) GroovyConfigurationUtil
				.getProperty(ldapConnectionConfig, "search_base"));
		Object maxConn = GroovyConfigurationUtil.getProperty(
				ldapConnectionConfig, "max_connections");
		// A missing or non-Integer max_connections, such as the string "10", falls back to
		// ProjectProperties.DEFAULT_LDAP_MAX_CONN.
		ldapBean.setMaxConnCount(maxConn instanceof Integer ? (Integer) maxConn
				: ProjectProperties.DEFAULT_LDAP_MAX_CONN);
		Object ct = GroovyConfigurationUtil.getProperty(ldapConnectionConfig,
				"rest_connection_timeout");
		// The timeout is set only when it is present, so otherwise the bean keeps the value
		// LdapConfiguration starts with.
		if (ct != null) {
			ldapBean.setConnectionTimeout((Integer) ct);
		}
	}
}
