/*
 * Marker interface joining ClassTable and RdfBean without further members.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface LegacyClassTable extends ClassTable, RdfBean
{

}
