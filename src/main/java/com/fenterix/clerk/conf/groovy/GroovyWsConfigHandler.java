/*
 * Manages web-service client settings in one ConfigObject: scalar values under client.* keys
 * (timeout, default binding, provider) and declared hosts as nodes under hosts, each keyed by id
 * with Name, Description and Address entries. Setters check their arguments with checkNonNull,
 * write through GroovyConfigurationUtil and return the tree flattened to text. Getters for
 * required values throw WsConfException when the value is absent. Host nodes are turned into
 * WsDeclaredHostImpl objects that wrap a DeclaredConfigObjectImpl. setConfig must be called first,
 * and it refuses null.
 */
package com.fenterix.clerk.conf.groovy;

import com.fenterix.clerk.conf.DeclaredConfigObject;
import com.fenterix.clerk.conf.DeclaredConfigObjectImpl;
import com.fenterix.clerk.conf.WsConfException;
import com.fenterix.clerk.conf.WsConfProperties;
import com.fenterix.clerk.conf.WsDeclaredHost;
import com.fenterix.clerk.conf.WsDeclaredHostImpl;
import com.fenterix.clerk.conf.groovy.util.GroovyConfigurationUtil;
import com.fenterix.clerk.conf.handler.WsConfigHandler;
import com.fenterix.clerk.ws.WsBindingType;

import groovy.util.ConfigObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Groovy-based (using {@link ConfigObject}) implementation of a
 * {@link WsConfigHandler}. It works with {@link WsDeclaredHost} objects.
 */
public class GroovyWsConfigHandler implements WsConfigHandler {

	private ConfigObject wsConfig;

	/**
	 * Turns a null argument into IllegalArgumentException and otherwise returns it unchanged, so
	 * it can wrap an assignment as in setConfig.
	 */
	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}

	@Override
	public String getConfig() {
		return GroovyConfigurationUtil.flatten(this.wsConfig);
	}

	@Override
	public void setConfig(ConfigObject config) {
		this.wsConfig = checkNonNull(config);
	}

	/**
	 * A key counts as present only when GroovyConfigurationUtil.getProperty returns non-null for
	 * it.
	 */
	private boolean hasProperty(String key) {
		checkNonNull(key);
		return GroovyConfigurationUtil.getProperty(wsConfig, key) != null;
	}

	/**
	 * Passes false to getConfigObject and treats a null result as absence.
	 */
	private boolean hasConfigObject(String key) {
		checkNonNull(key);
		return GroovyConfigurationUtil.getConfigObject(key, wsConfig, false) != null;
	}

	/**
	 * Values are stored as Strings, which is why getRequestTimeout accepts a String; the whole
	 * root is returned flattened.
	 */
	private String setProperty(String key, String value) {
		checkNonNull(key);
		checkNonNull(value);
		GroovyConfigurationUtil.setProperty(wsConfig, key, value);
		return GroovyConfigurationUtil.flatten(wsConfig);
	}

	private String setProperty(ConfigObject config, String key, String value) {
		checkNonNull(config);
		checkNonNull(key);
		checkNonNull(value);
		GroovyConfigurationUtil.setProperty(config, key, value);
		return GroovyConfigurationUtil.flatten(config);
	}

	private Object getProperty(String key) {
		checkNonNull(key);
		return GroovyConfigurationUtil.getProperty(wsConfig, key);
	}

	@Override
	public String addWsDeclaredHost(WsDeclaredHost hostBean) {
		ConfigObject hostsConfig = GroovyConfigurationUtil
				.getConfigObject("hosts", this.wsConfig, true);
		ConfigObject declaredHostConfig = GroovyConfigurationUtil
				.getConfigObject(hostBean.getId(), hostsConfig, true);
		// getValue() is stored under Address; unlike the LDAP and mail handlers, there is no check
		// for an existing id.
		declaredHostConfig.put("Name", hostBean.getName());
		declaredHostConfig.put("Description", hostBean.getDescription());
		declaredHostConfig.put("Address", hostBean.getValue());
		return GroovyConfigurationUtil.flatten(this.wsConfig);
	}

	public DeclaredConfigObject getDeclaredObjectConfiguration(
			ConfigObject declaredHostConfig, String id) {
		// Reads the lowercase keys name, description and value. ConfigObject.getProperty returns
		// an empty nested ConfigObject for a missing key, so the instanceof tests turn absent
		// values into null, and without a name the result is null.
		Object n = declaredHostConfig.getProperty("name");
		Object d = declaredHostConfig.getProperty("description");
		Object v = declaredHostConfig.getProperty("value");
		String name = !(n instanceof ConfigObject) ? (String) n : null;
		String desc = !(d instanceof ConfigObject) ? (String) d : null;
		String value = !(v instanceof ConfigObject) ? (String) v : null;
		return (name != null) ? new DeclaredConfigObjectImpl(id, name, desc,
				value) : null;
	}

	@Override
	public String deleteWsDeclaredHost(String wsHostId) throws WsConfException {
		ConfigObject hostsConfig = GroovyConfigurationUtil
				.getConfigObject("hosts", this.wsConfig, true);
		// A missing id is reported with WsConfException rather than IllegalArgumentException.
		if (hostsConfig.containsKey(wsHostId)) {
			hostsConfig.remove(wsHostId);
			return GroovyConfigurationUtil.flatten(this.wsConfig);
		} else {
			throw new WsConfException("No host with id " + wsHostId);
		}
	}

	/**
	 * Returns null for an unknown id; otherwise the private overload builds the host.
	 */
	public WsDeclaredHost getWsDeclaredHost(String wsHostId) {
		ConfigObject hostsConfig = GroovyConfigurationUtil
				.getConfigObject("hosts", this.wsConfig, true);
		if (hostsConfig.containsKey(wsHostId)) {
			ConfigObject hostConfig = GroovyConfigurationUtil
					.getConfigObject(wsHostId, hostsConfig, true);
			// hosts are stored under the "Name"/"Description"/"Address" keys
			return getWsDeclaredHost(hostConfig, wsHostId);
		} else {
			return null;
		}
	}

	@Override
	public Collection<WsDeclaredHost> getWsDeclaredHosts() {
		Collection<WsDeclaredHost> configs = new ArrayList<WsDeclaredHost>();
		ConfigObject hostsConfig = GroovyConfigurationUtil
				.getConfigObject("hosts", this.wsConfig, true);
		// Each value under hosts is cast to ConfigObject, so hosts must hold only nodes; the
		// private getWsDeclaredHost never returns null, so every entry is added.
		if (hostsConfig != null) {
			for (Object e : hostsConfig.entrySet()) {
				Map.Entry entry = (Map.Entry) e;
				WsDeclaredHost wshost = getWsDeclaredHost(
						(ConfigObject) entry.getValue(), (String) entry.getKey());
				if (wshost != null) {
					configs.add(wshost);
				}
			}
		}
		return configs;
	}

	@Override
	public Collection<String> getWsDeclaredHostsIds() {
		ConfigObject hostsConfig = GroovyConfigurationUtil
				.getConfigObject("hosts", this.wsConfig, true);
		// keySet() is a live view of the hosts node, so later changes to hosts show through it,
		// and removing through it changes the configuration.
		return hostsConfig.keySet();
	}

	@Override
	public boolean hasRequestTimeout() {
		return hasProperty("client.timeout");
	}

	@Override
	public boolean hasRequestTimeoutUnit() {
		return hasProperty("client.timeout_unit");
	}

	@Override
	public boolean hasDeclaredHost() {
		return hasConfigObject("hosts");
	}

	@Override
	public boolean hasDefaultBinding() {
		return hasProperty("client.default_binding");
	}

	@Override
	public Long getRequestTimeout() throws WsConfException {
		Object timeout = getProperty("client.timeout");
		if (timeout == null) {
			throw new WsConfException("No request timeout");
		} else if (timeout instanceof String) {
			// For example, a stored "30000" (as setRequestTimeout writes it) or an Integer 30000
			// both give 30000L; a non-numeric String makes the Long constructor throw
			// NumberFormatException.
			return new Long((String) timeout);
		} else if (timeout instanceof Integer) {
			return new Long((Integer) timeout);
		} else if (timeout instanceof Long) {
			return (Long) timeout;
		} else {
			throw new WsConfException("Request timeout class unrecognized "
					+ timeout.getClass().getName());
		}
	}

	@Override
	public TimeUnit getRequestTimeoutUnit() {
		// Always returns the WsConfProperties default, without reading any stored value.
		return WsConfProperties.WS_CLIENT_TIMEOUT_UNIT_DEFAULT;
	}

	@Override
	public WsBindingType getDefaultBinding() throws WsConfException {
		Object bindingType = getProperty("client.default_binding");
		// A missing or non-String client.default_binding gives WsConfException; setDefaultBinding
		// stores type.toString(), so that string must be one that WsBindingType.getBindingType
		// resolves.
		if (bindingType == null || !(bindingType instanceof String)) {
			throw new WsConfException("No default binding.");
		}
		return WsBindingType.getBindingType((String) bindingType);
	}

	@Override
	public String setRequestTimeout(Long timeout) {
		checkNonNull(timeout);
		return setProperty("client.timeout", String.valueOf(timeout));
	}

	@Override
	public String setDefaultBinding(WsBindingType type) {
		checkNonNull(type);
		return setProperty("client.default_binding", type.toString());
	}

	@Override
	public String updateWsDeclaredHost(WsDeclaredHost host) {
		checkNonNull(host);
		ConfigObject hostsConfig = GroovyConfigurationUtil
				.getConfigObject("hosts", this.wsConfig, true);
		// An unknown id is ignored and the tree is returned unchanged, unlike
		// deleteWsDeclaredHost, which throws.
		if (hostsConfig.containsKey(host.getId())) {
			ConfigObject hostConfig = GroovyConfigurationUtil
					.getConfigObject(host.getId(), hostsConfig, true);
			hostConfig.remove("Name");
			hostConfig.remove("Description");
			hostConfig.remove("Address");
			hostConfig.put("Name", host.getName());
			hostConfig.put("Description", host.getDescription());
			hostConfig.put("Address", host.getValue());
		}
		return GroovyConfigurationUtil.flatten(this.wsConfig);
	}

	private WsDeclaredHost getWsDeclaredHost(ConfigObject configObject, String id) {
		checkNonNull(configObject);
		checkNonNull(id);
		Object n = configObject.getProperty("Name");
		Object d = configObject.getProperty("Description");
		Object v = configObject.getProperty("Address");
		// Missing keys come back from ConfigObject.getProperty as empty nested nodes and become
		// null fields here, so a host is built even when all three keys are absent.
		String name = !(n instanceof ConfigObject) ? (String) n : null;
		String desc = !(d instanceof ConfigObject) ? (String) d : null;
		String value = !(v instanceof ConfigObject) ? (String) v : null;
		DeclaredConfigObject dco = new DeclaredConfigObjectImpl(id, name, desc, value);
		return new WsDeclaredHostImpl(dco);
	}

	@Override
	public String getProvider() throws WsConfException {
		// The cast assumes client.provider is stored as a String; if it is absent, WsConfException
		// is thrown.
		String provider = (String) getProperty("client.provider");
		if (provider == null) {
			throw new WsConfException("No web services provider");
		}
		return provider;
	}

	@Override
	public boolean hasProvider() {
		return hasProperty("client.provider");
	}

	@Override
	public String setProvider(String providerClass) {
		checkNonNull(providerClass);
		return setProperty("client.provider", providerClass);
	}

	@Override
	public String removeProvider() {
		// The flattened tree is returned whether or not a provider was set.
		GroovyConfigurationUtil.removeProperty(wsConfig, "client.provider");
		return GroovyConfigurationUtil.flatten(wsConfig);
	}
}
