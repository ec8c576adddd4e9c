/*
 * Combines object, legacy and inverse-functional property types with RdfBean, adding no members.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface LegacyObjectPropertyInverseFunctional
    extends
        ObjectProperty, LegacyProperty, InverseFunctionalProperty, RdfBean
{}
