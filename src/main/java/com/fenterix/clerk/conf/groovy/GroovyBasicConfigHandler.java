/*
 * Edits one section of a Groovy ConfigObject tree in place and returns that section flattened to a
 * string after each change, so callers get the updated text. The section must be supplied through
 * setConfig before any other call, because every method works on that one shared object.
 */
package com.fenterix.clerk.conf.groovy;

import com.fenterix.clerk.conf.groovy.util.GroovyConfigurationUtil;
import com.fenterix.clerk.conf.handler.BasicConfigHandler;

import groovy.util.ConfigObject;

import java.util.List;
import java.util.Map;

public class GroovyBasicConfigHandler implements BasicConfigHandler {

    private ConfigObject _config;

    @Override
    public String getConfig() {
        return GroovyConfigurationUtil.flatten(_config);
    }

    @Override
    public void setConfig(ConfigObject config) {
        _config = config;
    }

    @Override
    public Object getProperty(String key) {
        return GroovyConfigurationUtil.getProperty(_config, key);
    }

    @Override
    public String setProperty(String key, Object value) {
        GroovyConfigurationUtil.setProperty(_config, key, value);
        return GroovyConfigurationUtil.flatten(_config);
    }

    @Override
    public String removeProperties() {
        // Removing all keys except for auth
        for (String prop : getProperties()) {
            // Every property except auth is cleared by setting it to null through setProperty.
            if (!prop.equals("auth")) {
                setProperty(prop, null);
            }
        }
        return GroovyConfigurationUtil.flatten(_config);
    }

    @Override
    public List<String> getProperties() {
        return GroovyConfigurationUtil.getProperties(_config);
    }

    @Override
    public String setProperties(Map<String, String> props) {
        // Keys and values are trimmed before storing, so every value in the map must be non-null.
        for (String k : props.keySet()) {
            setProperty(k.trim(), props.get(k).trim());
        }
        return GroovyConfigurationUtil.flatten(_config);
    }

    @Override
    public String deleteLegacyDs(String propKey) {
        // For example, with "datasource.legacy.main.url" the split pattern is a regex whose dots
        // match any character, and the text after it, "main.url", splits into parent "main" and
        // key "url". The loop below walks to datasource.legacy, and then url is removed from main.
        String[] keyProp = propKey.split("datasource.legacy.");
        String[] parentKey = keyProp[1].split("\\.");
        String[] keys = { "datasource", "legacy" };
        int i = 0;
        ConfigObject currentConfig = _config;

        for (i = 0; i < keys.length; i++) {
            currentConfig = GroovyConfigurationUtil.getConfigObject(keys[i], currentConfig, false);
        }

        ConfigObject currentValue = (ConfigObject) currentConfig.getProperty(parentKey[0]);
        currentValue.remove(parentKey[1]);
        // An emptied parent such as main is dropped from legacy, so the flattened text keeps no
        // empty block.
        if (currentValue.isEmpty()) {
            currentConfig.remove(parentKey[0]);
        }

        return GroovyConfigurationUtil.flatten(_config);
    }

}
