/*
 * Declares an RDF bean with two string properties, a domain field and a range field. Each property
 * has accessors to read, set, remove and test presence, plus a boolean validity check and a
 * collection of invalidity reasons.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface LegacyObjectPropertyBinding
    extends
        RdfBean
{
    //
    // User model property restrictions:
    //

    //
    // Property domainField with value type String
    //

    public String getDomainField();

    public void setDomainField( String pDomainField );

    public void removeDomainField();

    public boolean hasDomainField();

    /**
     * True when the stored domain field values meet the property's restrictions; the matching
     * reasons method explains each failure.
     */
    public boolean isDomainFieldValid();

    public Collection<InvalidityReason> getDomainFieldInvalidityReasons();

    //
    // Property rangeField with value type String
    //

    public String getRangeField();

    public void setRangeField( String pRangeField );

    public void removeRangeField();

    public boolean hasRangeField();

    public boolean isRangeFieldValid();

    public Collection<InvalidityReason> getRangeFieldInvalidityReasons();

}
