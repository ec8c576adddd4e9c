/*
 * Joins ModelElement and RdfBean into one type, declaring no members of its own.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface Individual extends ModelElement, RdfBean {
}
