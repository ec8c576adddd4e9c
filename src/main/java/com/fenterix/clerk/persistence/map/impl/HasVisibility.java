package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Bean contract for a subject carrying one VisibilityEnum value; each accessor group covers get,
 * set, remove, presence and validation of that single property.
 */
public interface HasVisibility
extends RdfBean{

    /**
     * Gets the visibility.
     *
     * @return the visibility
     */
    VisibilityEnum getVisibility ();

    /**
     * Sets the visibility.
     *
     * @param pVisibility the visibility
     */
    void setVisibility (VisibilityEnum pVisibility);

    /**
     * Removes the visibility.
     */
    void removeVisibility ();

    /**
     * Checks for visibility.
     *
     * @return true, if successful
     */
    boolean hasVisibility ();

    /**
     * Checks if is visibility valid.
     *
     * @return true, if is visibility valid
     */
    boolean isVisibilityValid ();

    /**
     * Gets the visibility invalidity reasons.
     *
     * @return the visibility invalidity reasons
     */
    Collection<InvalidityReason> getVisibilityInvalidityReasons ();
}
