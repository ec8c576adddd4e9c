/*
 * Holds UI settings in a ConfigObject and manages the defaultDecimalNumberFormat key, returning
 * the tree flattened to text after each change. The empty node built in the constructor, together
 * with a setConfig that ignores null, keeps the field non-null, so the methods work before any
 * configuration is supplied.
 */
package com.fenterix.clerk.conf.groovy;

import com.fenterix.clerk.conf.groovy.util.GroovyConfigurationUtil;
import com.fenterix.clerk.conf.handler.UiConfigHandler;

import groovy.util.ConfigObject;

/**
 * Groovy-based (using {@link ConfigObject}) implementation of a
 * {@link UiConfigHandler}.
 */
public class GroovyUiConfigHandler implements UiConfigHandler {

	private ConfigObject _uiConfig;

	public GroovyUiConfigHandler() {
		_uiConfig = new ConfigObject();
	}

	@Override
	public String getConfig() {
		return GroovyConfigurationUtil.flatten(_uiConfig);
	}

	@Override
	public void setConfig(ConfigObject config) {
		if (config != null) {
			_uiConfig = config;
		}
	}

	@Override
	public String getDecimalNumberFormat() {
		return (String) _uiConfig.get("defaultDecimalNumberFormat");
	}

	@Override
	public String setDecimalNumberFormat(String pDefaultDecimalNumberFormat) {
		// null removes the key instead of storing a null value.
		if (pDefaultDecimalNumberFormat == null) {
			_uiConfig.remove("defaultDecimalNumberFormat");
		} else {
			_uiConfig.put("defaultDecimalNumberFormat",
					pDefaultDecimalNumberFormat);
		}
		return GroovyConfigurationUtil.flatten(_uiConfig);
	}
}
