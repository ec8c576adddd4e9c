/*
 * Marker interface that combines Table and RdfBean and declares nothing of its own.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface ClassTable
extends Table, RdfBean {


} // end of interface
