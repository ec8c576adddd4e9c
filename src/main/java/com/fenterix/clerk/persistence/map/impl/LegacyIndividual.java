/*
 * Extends Individual with an optional string database value. It is handled through get, set,
 * remove and presence accessors, a validity check and a method that lists invalidity reasons.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface LegacyIndividual extends Individual, RdfBean
{

	String getDbValue();

	void setDbValue(String pDbValue);

	void removeDbValue();

	boolean hasDbValue();

	boolean isDbValueValid();

	Collection<InvalidityReason> getDbValueInvalidityReasons();

}
