/*
 * Joins Property with RdfBean and declares no members of its own.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface LegacyProperty
    extends
        Property, RdfBean
{}
