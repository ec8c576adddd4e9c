/*
 * Joins HasColumnsDomainRange and NativeTable into one RDF bean type, adding no members.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface MultipleDatatypeTable extends HasColumnsDomainRange, NativeTable, RdfBean {

}
