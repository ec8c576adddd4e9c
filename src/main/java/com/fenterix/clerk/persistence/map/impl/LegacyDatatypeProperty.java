/*
 * Marker interface joining LegacyProperty, SimpleProperty and DatatypeProperty as an RdfBean; it
 * adds no members of its own.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface LegacyDatatypeProperty extends LegacyProperty, SimpleProperty, DatatypeProperty, RdfBean
{

}
