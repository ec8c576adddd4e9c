/*
 * Declares an RDF bean that is also a Class and a HasDatatypeRange and carries one
 * ListLegacyIndividuals value. The value has accessors to read, replace, remove, test and validate
 * it.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface LegacyIndividualsClass
    extends
        Class, HasDatatypeRange, RdfBean
{
    //
    // User model property restrictions:
    //

    //
    // Property legacyIndividuals with value type ListLegacyIndividuals
    //

    public ListLegacyIndividuals getLegacyIndividuals();

    public void setLegacyIndividuals( ListLegacyIndividuals pLegacyIndividuals );

    public void removeLegacyIndividuals();

    public boolean hasLegacyIndividuals();

    public boolean isLegacyIndividualsValid();

    public Collection<InvalidityReason> getLegacyIndividualsInvalidityReasons();

}
