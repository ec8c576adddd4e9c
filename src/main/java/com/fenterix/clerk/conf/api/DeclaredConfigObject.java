package com.fenterix.clerk.conf.api;

/**
 * Define a database object for declared objects that are shared by the
 * application.
 */
public interface DeclaredConfigObject {

    /**
     * Gets the id.
     *
     * @return the id must be unique in the application.
     */
    public String getId();

    /**
     * Sets the id.
     *
     * @param id
     *            the new id
     */
    public void setId(String id);

    /**
     * Gets the name.
     *
     * @return the name need not be unique but must represent the content
     *         correctly.
     */
    public String getName();

    /**
     * Sets the name.
     *
     * @param name
     *            the new name
     */
    public void setName(String name);

    /**
     * Gets the description.
     *
     * @return the description provides an overview of the usage of the
     *         {@link DeclaredConfigObject}.
     */
    public String getDescription();

    /**
     * Sets the description.
     *
     * @param description
     *            the new description
     */
    public void setDescription(String description);

    /**
     * Gets the value.
     *
     * @return the value depends on the current application see the
     *         implementation classes.
     */
    public String getValue();

    /**
     * Sets the value.
     *
     * @param value
     *            sets the value depends on the current application see the
     *            implementation classes.
     */
    public void setValue(String value);
}
