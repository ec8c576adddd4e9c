package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * Marker type for column type individuals.
 */
public interface ColumnType
extends RdfBean {

} // end of interface
