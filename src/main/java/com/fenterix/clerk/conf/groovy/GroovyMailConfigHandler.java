/*
 * Stores declared mail hosts as nested ConfigObject nodes keyed by id under one root, and converts
 * between those nodes and DeclaredMailObject beans. add, update and delete change the shared tree
 * in place and return it flattened to text. get and list build new DeclaredMailObjectImpl beans
 * from the tree, so changing a returned bean does not write back. setConfig must run before any
 * other method, since none of them checks the root for null.
 */
package com.fenterix.clerk.conf.groovy;

import com.fenterix.clerk.conf.groovy.util.GroovyConfigurationUtil;
import com.fenterix.clerk.conf.handler.MailConfigHandler;
import com.fenterix.clerk.mail.DeclaredMailObject;
import com.fenterix.clerk.mail.DeclaredMailObjectImpl;
import com.fenterix.clerk.mail.MailProtocol;

import groovy.util.ConfigObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Groovy-based (using {@link ConfigObject}) implementation of a
 * {@link MailConfigHandler}. It works with {@link DeclaredMailObject} objects.
 */
public class GroovyMailConfigHandler implements MailConfigHandler {

	private ConfigObject _mailConfig;

	@Override
	public void setConfig(ConfigObject config) {
		_mailConfig = config;
	}

	@Override
	public String getConfig() {
		return GroovyConfigurationUtil.flatten(_mailConfig);
	}

	@Override
	public String add(DeclaredMailObject mailBean) {
		GroovyConfigurationUtil.checkNonNull(mailBean, "mail bean");
		String confId = mailBean.getId();
		// Duplicate ids are refused, so add only ever creates an entry; update is the path for
		// existing ones.
		if (_mailConfig.containsKey(confId)) {
			throw new IllegalArgumentException(
					"Already existing configuration: " + confId);
		}
		ConfigObject declaredMailConfig = GroovyConfigurationUtil.getConfigObject(confId,
				_mailConfig, true);
		transferProperties(mailBean, declaredMailConfig);
		return GroovyConfigurationUtil.flatten(_mailConfig);
	}

	@Override
	public String update(DeclaredMailObject mailBean) {
		String confId = mailBean.getId();
		// Map.get does not create a missing key, so an unknown id reaches the null check below;
		// any value stored under the id must be a ConfigObject for the cast to succeed.
		ConfigObject declaredMailConfig = (ConfigObject) _mailConfig
				.get(confId);
		if (declaredMailConfig == null) {
			throw new IllegalArgumentException(
					"No such declared mail host: " + confId);
		}
		transferProperties(mailBean, declaredMailConfig);
		return GroovyConfigurationUtil.flatten(_mailConfig);
	}

	@Override
	public String delete(String id) {
		GroovyConfigurationUtil.checkNonNull(id, "id");
		if (!_mailConfig.containsKey(id)) {
			throw new IllegalArgumentException(
					"No such declared host mail conf: " + id);
		}
		_mailConfig.remove(id);
		return GroovyConfigurationUtil.flatten(_mailConfig);
	}

	@Override
	public DeclaredMailObject get(String id) {
		GroovyConfigurationUtil.checkNonNull(id, "id");
		// The cast requires every top-level value to be a host node; an unknown id returns null
		// rather than throwing, unlike update and delete.
		ConfigObject declaredMailConfig = (ConfigObject) _mailConfig.get(id);
		if (declaredMailConfig == null) {
			return null;
		}
		DeclaredMailObject newBean = new DeclaredMailObjectImpl();
		transferProperties(declaredMailConfig, newBean);
		return newBean;
	}

	@Override
	public List<DeclaredMailObject> list() {
		List<DeclaredMailObject> configs = new ArrayList<DeclaredMailObject>();
		// Builds one bean per top-level key through get, assuming each key is a String.
		for (Object id : _mailConfig.keySet()) {
			DeclaredMailObject newBean = get((String) id);
			if (newBean != null) {
				configs.add(newBean);
			}
		}
		return configs;
	}

	/**
	 * getProtocol() must be non-null, because its toString() is what gets stored; ssl and tls are
	 * stored from the boolean getters.
	 */
	private void transferProperties(DeclaredMailObject mailBean,
			ConfigObject declaredMailConfig) {
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "id",
				mailBean.getId());
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "name",
				mailBean.getName());
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "description",
				mailBean.getDescription());
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "hostname",
				mailBean.getHostname());
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "port",
				mailBean.getPort());
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "user",
				mailBean.getUser());
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "password",
				mailBean.getPassword());
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "ssl",
				mailBean.isSsl());
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "tls",
				mailBean.isTls());
		GroovyConfigurationUtil.setProperty(declaredMailConfig, "protocol",
				mailBean.getProtocol().toString());
	}

	private void transferProperties(ConfigObject declaredMailConfig,
			DeclaredMailObject mailBean) {
		mailBean.setId((String) GroovyConfigurationUtil.getProperty(
				declaredMailConfig, "id"));
		mailBean.setName((String) GroovyConfigurationUtil.getProperty(
				declaredMailConfig, "name"));
		mailBean.setDescription((String) GroovyConfigurationUtil.getProperty(
				declaredMailConfig, "description"));
		mailBean.setHostname((String) GroovyConfigurationUtil.getProperty(
				declaredMailConfig, "hostname"));
		// The Integer and Boolean casts here and below require port, ssl and tls to be stored with
		// those types.
		mailBean.setPort((Integer) GroovyConfigurationUtil.getProperty(
				declaredMailConfig, "port"));
		mailBean.setUser((String) GroovyConfigurationUtil.getProperty(
				declaredMailConfig, "user"));
		mailBean.setPassword((String) GroovyConfigurationUtil.getProperty(
				declaredMailConfig, "password"));
		mailBean.setSsl((Boolean) GroovyConfigurationUtil.getProperty(
				declaredMailConfig, "ssl"));
		mailBean.setTls((Boolean) GroovyConfigurationUtil.getProperty(
				declaredMailConfig, "tls"));
		Object mp = GroovyConfigurationUtil.getProperty(declaredMailConfig, "protocol");
		// A node without a protocol reads back as MailProtocol.SMTP in string form, so every bean
		// returned by get has a protocol.
		mailBean.setProtocol(mp != null ? (String) mp
				: MailProtocol.SMTP.toString());
	}
}
