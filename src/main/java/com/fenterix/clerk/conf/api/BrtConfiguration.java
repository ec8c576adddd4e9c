package com.fenterix.clerk.conf.api;

/**
 * Define that a BRT object is a configuration with a default value and can be
 * overridden in database.
 */
public interface BrtConfiguration {

    /**
     * Gets the default name of the configuration.
     *
     * @return the config name
     */
    String getConfigName();

    /**
     * Gets the string representation in database of the object.
     *
     * @return the crt DB value
     */
    String getDBValue();

    /**
     * Gets the string representation in local file system of the object.
     * Note that the file can be updated on the fly. For the DB representation,
     * loading is only During the loading of the application..
     *
     * @return the crt local value
     */
    String getLocalValue();

}
