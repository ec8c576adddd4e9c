/*
 * Bean contract with one multi-valued reference to Property beans: add, remove, collection and
 * single-value setters, a getOne accessor, a has check and validity methods.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface ColumnPropertyValueEntryUnion
extends RdfBean {

  // // Properties ///////////////////////////////////////////////////////////

  // // * property

    Collection<Property> getProperty();

    void addProperty(Property pValue);

    void removeProperty(Property pValue);

    void removeProperty();

    void setProperty(Collection<Property> pValues);

    void setProperty(Property pValue);

    /**
     * Convenience accessor for callers that expect a single Property among the values.
     */
    Property getOneProperty();

    boolean hasProperty();

    boolean isPropertyValid();

    Collection<InvalidityReason> getPropertyInvalidityReasons();

} // end of interface
