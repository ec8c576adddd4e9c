/*
 * Marker interface joining ObjectProperty and LegacyProperty as an RdfBean, with no members of its
 * own.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface LegacyEnumeratedObjectProperty extends ObjectProperty, LegacyProperty, RdfBean
{

}
