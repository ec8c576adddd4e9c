/*
 * Marks a property bean kind that adds no members to Property.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface SimpleProperty extends Property, RdfBean {
}
