/*
 * Marker interface combining NativeSimpleDatatypeProperty with RdfBean; it adds no members.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface IndividualNameProperty extends NativeSimpleDatatypeProperty, RdfBean
{

}
