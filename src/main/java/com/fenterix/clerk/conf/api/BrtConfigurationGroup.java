package com.fenterix.clerk.conf.api;

/**
 * The Interface BrtConfigurationGroup extends {@link BrtConfiguration} by
 * setting and retrieving a property.
 */
public interface BrtConfigurationGroup extends BrtConfiguration {

    /**
     * Gets the property.
     *
     * @param name
     *            the name of the property name
     * @return the property
     */
    public Object getProperty(String name);

    /**
     * Gets the property and convert it as a string.
     * @param name the of the property to retrieve
     * @return the property as a string
     */
    public String getPropertyAsString(String name);

    /**
     * Sets the property.
     * @param name
     *            the name of the property
     * @param value
     *            the new value
     * @param actual
     *            if true, the actual value is lost
     */
    public void setProperty(String name, Object value, boolean actual);

    /**
     * Sets the property.
     * @param name
     *            the name of the property
     * @param value
     *            the new value
     * @param actual
     *            if true, the actual value is lost
     * @param xmlStringTable
     *            true if it's a table stored as xml format string, false if it's a classic string
     */
    public void setProperty(String name, Object value, boolean actual, boolean xmlStringTable);

    /**
     * Sets a new value of the property without replacing the value already set in db.
     *
     * @param name
     *            the name of the property
     * @param value
     *            the new value
     */
    public void setProperty(String name, Object value);

}
