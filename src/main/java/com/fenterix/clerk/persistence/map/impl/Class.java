/*
 * Contract for a class bean that combines namespace, properties, persistence and model-element
 * views with three single-valued properties of its own. Each property follows one pattern: get,
 * set, remove and has to manage the stored value, plus a boolean validity check and a matching
 * method that returns the individual InvalidityReason objects.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Class
extends HasNamespace,
        HasProperties,
        HasPersistent,
        ModelElement,
        RdfBean {

  // // Properties ///////////////////////////////////////////////////////////

  // // * massiveDeleteAllowed

    Boolean getMassiveDeleteAllowed();

    void setMassiveDeleteAllowed(Boolean pValue);

    void removeMassiveDeleteAllowed();

    boolean hasMassiveDeleteAllowed();

    /**
     * The boolean answers whether the stored value fits its range; the next method explains a
     * false answer as a collection of reasons.
     */
    boolean isMassiveDeleteAllowedValid();

    Collection<InvalidityReason> getMassiveDeleteAllowedInvalidityReasons();

  // // * internalClass

    Boolean getInternalClass();

    void setInternalClass(Boolean pValue);

    void removeInternalClass();

    boolean hasInternalClass();

    boolean isInternalClassValid();

    Collection<InvalidityReason> getInternalClassInvalidityReasons();

  // // * businessClass

    String getBusinessClass();

    void setBusinessClass(String pValue);

    void removeBusinessClass();

    boolean hasBusinessClass();

    boolean isBusinessClassValid();

    Collection<InvalidityReason> getBusinessClassInvalidityReasons();

} // end of interface
