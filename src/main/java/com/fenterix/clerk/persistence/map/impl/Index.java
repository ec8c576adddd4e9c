package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.commons.beans.HasName;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Index bean: inherits unique flag and name, and adds an ordered list of indexed properties plus a
 * flag for adding the primary key.
 */
public interface Index
extends HasUnique, HasName, RdfBean{

    /**
     * Gets the index properties.
     *
     * @return the index properties
     */
    ListOrderElements getIndexProperties ();

    /**
     * Sets the index properties.
     *
     * @param pIndexProperties the index properties
     */
    void setIndexProperties (ListOrderElements pIndexProperties);

    /**
     * Removes the index properties.
     */
    void removeIndexProperties ();

    /**
     * Checks for index properties.
     *
     * @return true, if successful
     */
    boolean hasIndexProperties ();

    /**
     * Checks if is index properties valid.
     *
     * @return true, if is index properties valid
     */
    boolean isIndexPropertiesValid ();

    /**
     * Gets the index properties invalidity reasons.
     *
     * @return the index properties invalidity reasons
     */
    Collection<InvalidityReason> getIndexPropertiesInvalidityReasons ();

    /**
     * Gets the adds the primary key.
     *
     * @return the adds the primary key
     */
    Boolean getAddPrimaryKey ();

    /**
     * Sets the adds the primary key.
     *
     * @param pAddPrimaryKey the adds the primary key
     */
    void setAddPrimaryKey (Boolean pAddPrimaryKey);

    /**
     * Removes the adds the primary key.
     */
    void removeAddPrimaryKey ();

    /**
     * Checks for adds the primary key.
     *
     * @return true, if successful
     */
    boolean hasAddPrimaryKey ();

    /**
     * Checks if is adds the primary key valid.
     *
     * @return true, if is adds the primary key valid
     */
    boolean isAddPrimaryKeyValid ();

    /**
     * Gets the adds the primary key invalidity reasons.
     *
     * @return the adds the primary key invalidity reasons
     */
    Collection<InvalidityReason> getAddPrimaryKeyInvalidityReasons ();
}
