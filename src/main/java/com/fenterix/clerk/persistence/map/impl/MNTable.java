/*
 * Joins NativeTable and RdfBean into one type, declaring no members.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

@SuppressWarnings("all")
public interface MNTable extends NativeTable, RdfBean
{
}
