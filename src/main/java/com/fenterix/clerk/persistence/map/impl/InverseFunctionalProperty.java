/*
 * Extends Property with an optional Boolean isSimple value, exposed through get, set, remove and
 * presence accessors, plus a validity check and a method that lists invalidity reasons.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface InverseFunctionalProperty extends Property, RdfBean
{

	Boolean getIsSimple();

	void setIsSimple(Boolean pIsSimple);

	void removeIsSimple();

	boolean hasIsSimple();

	boolean isIsSimpleValid();

	Collection<InvalidityReason> getIsSimpleInvalidityReasons();

}
