/*
 * Declares an RDF bean for an object property that is also a LegacyProperty and carries one
 * ListLegacyObjectPropertyBindings value. The value has accessors to read, replace, remove and
 * test its presence.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface LegacySimpleObjectProperty
    extends
        ObjectProperty, LegacyProperty, RdfBean
{
    //
    // User model property restrictions:
    //

    //
    // Property legacyObjectPropertyBindings with value type ListLegacyObjectPropertyBindings
    //

    public ListLegacyObjectPropertyBindings getLegacyObjectPropertyBindings();

    public void setLegacyObjectPropertyBindings( ListLegacyObjectPropertyBindings pLegacyObjectPropertyBindings );

    public void removeLegacyObjectPropertyBindings();

    public boolean hasLegacyObjectPropertyBindings();

    /**
     * Reports whether the stored bindings value meets its restrictions; the reasons method below
     * lists the failures.
     */
    public boolean isLegacyObjectPropertyBindingsValid();

    public Collection<InvalidityReason> getLegacyObjectPropertyBindingsInvalidityReasons();

}
