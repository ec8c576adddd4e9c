package com.fenterix.clerk.conf.api;

/**
 * This interface represents a declared <u>W</u>eb<u>T</u>ransaction<u>C</u>ommunication object.
 */
public interface DeclaredWtcObject extends Identifiable {

    /**
     * Gets the id.
     *
     * @return the id of the declared WTC object.
     */
    @Override
    String getId();

    /**
     * Sets the id of the declared WTC object.
     *
     * @param id
     *            the id of the declared WTC object. Must be unique
     */
    void setId(String id);

    /**
     * Gets the name.
     *
     * @return the name of the declared WTC object.
     */
    String getName();

    /**
     * Sets the name of the declared WTC object.
     *
     * @param name
     *            the name of the declared WTC object.
     */
    void setName(String name);

    /**
     * Gets the description.
     *
     * @return the description of the declared WTC object.
     */
    String getDescription();

    /**
     * Sets the description of the declared WTC object.
     *
     * @param description
     *            the description of the declared WTC object.
     */
    void setDescription(String description);

    /**
     * Gets the WTC connection JNDI name.
     *
     * @return the WTC connection JNDI name of the declared WTC object.
     */
    String getWtcConnectionJndiName();

    /**
     * Sets the WTC connection JNDI name of the declared WTC object.
     *
     * @param wtcConnectionJndiName
     *            the WTC connection JNDI name of the declared WTC object.
     */
    void setWtcConnectionJndiName(String wtcConnectionJndiName);
}
