package com.fenterix.clerk.conf;

import java.util.List;

/**
 * The Interface to manage WTC connections.
 */
public interface WtcConf {

    /**
     * List all the declared WTC objects.
     *
     * @return the list
     */
    public List<DeclaredWtcObject> list();

    /**
     * Checks if a WTC connection with the given id already exists.
     *
     * @param projectId
     *            the id
     * @return true, if the WTC connection exists in the db.
     */
    public boolean contains(String projectId);

    /**
     * Gets the declared WTC object with the given id.
     *
     * @param projectId
     *            the id
     * @return the declared WTC object
     */
    public DeclaredWtcObject get(String projectId);

    /**
     * Adds a declared WTC object in the listing.
     *
     * @param project
     *            the declared WTC object
     */
    public void add(DeclaredWtcObject project);

    /**
     * Deletes a declared WTC object.
     *
     * @param projectId
     *            the id
     */
    public void delete(String projectId);

    /**
     * Updates a declared WTC object.
     *
     * @param proect
     *            the declared WTC object
     */
    public void update(DeclaredWtcObject proect);

    /**
     * Gets the WTC connection jndi name.
     *
     * @param projectId the id
     * @return the WTC connection jndi name
     */
    public String getWtcConnectionJndiName(String projectId);

    /**
     * Sets the wtc connection jndi name.
     *
     * @param projectId
     *            the id
     * @param wtcCon
     *            the new wtc connection jndi name
     */
    public void setWtcConnectionJndiName(String projectId, String wtcCon);

    /**
     * Gets the name.
     *
     * @param projectId
     *            the id
     * @return the name
     */
    public String getName(String projectId);

    /**
     * Sets the name.
     *
     * @param projectId
     *            the id
     * @param name
     *            the new name
     */
    public void setName(String projectId, String name);

    /**
     * Gets the description.
     *
     * @param projectId
     *            the id
     * @return the description
     */
    public String getDescription(String projectId);

    /**
     * Sets the description.
     *
     * @param projectId
     *            the id
     * @param name
     *            the new description
     */
    public void setDescription(String projectId, String name);

}
