package com.fenterix.clerk.conf.api;

import java.util.List;

/**
 * General methods for the management of BRT configurations with list of objects.
 */
public interface DeclaredObjectsListConf<T> extends BrtConfigurationGroup {

    /**
     * Add an item to the configuration.
     *
     * @param item
     */
    void add(T item);

    /**
     * Update an existing item if exists else it is added.
     *
     * @param item
     */
    void update(T item);

    /**
     * Remove the corresponding item from the configuration.
     *
     * @param id
     *            of the item to delete
     */
    void delete(String id);

    /**
     * Get the object corresponding to the given id.
     *
     * @param id
     * @return the object
     */
    T get(String id);

    /**
     * List the ids of the items of the configuration
     *
     * @return a list of ids
     */
    List<String> listIds();

    /**
     * List the items of the configuration
     *
     * @return a list of T
     */
    List<T> list();

    /**
     * Gets a sub-configuration of the given kind for the given input qualified name.
     */
    Object getSubConfiguration(String subConf, String inputQName);
}
