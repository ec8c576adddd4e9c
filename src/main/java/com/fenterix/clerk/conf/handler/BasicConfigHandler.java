package com.fenterix.clerk.conf.handler;

import groovy.util.ConfigObject;

import java.util.List;
import java.util.Map;

/**
 * Generic key/value configuration section; mutators report outcome as a returned string instead of
 * throwing.
 */
public interface BasicConfigHandler {
    /**
     * Get a config as string
     *
     * @return the map with config as strings or empty exception info
     */
    public String getConfig();

    /**
     * Set a new configObject
     *
     * @param _configObj a configuration object
     */
    public void setConfig(ConfigObject _configObj);

    /**
     * Get a configuration property
     *
     * @param key a configuration property key
     * @return a configuration property value
     */
    public Object getProperty(String key);

    /**
     * Set a new configuration property.
     *
     * @param key   a configuration property key
     * @param value a configuration property value
     * @return map with success or failure information
     */
    public String setProperty(String key, Object value);

    /**
     * Remove all configuration properties
     *
     * @return map with success or failure information
     */
    public String removeProperties();

    /**
     * Return a configuration properties list
     *
     * @return a list with configuration property keys
     */
    public List<String> getProperties();

    /**
     * Set configurations properties
     *
     * @param properties are a set with keys and values of configuration
     * @return map with success or failure information
     */
    public String setProperties(Map<String, String> properties);

    /**
     * Czyści wpis legacyDataSource
     * Uwaga - nie uzywać poza konwerterem.
     *
     * @return map with success or failure information
     */
    public String deleteLegacyDs(String key);

}
