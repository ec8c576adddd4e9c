/*
 * Contract for an object property: an inverse property and a range given as a Java Class, each
 * with get, set, remove, presence, validity and invalidity-reason methods.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface ObjectProperty
	extends Property,RdfBean
{
	
	ObjectProperty getInverseOf();
	
	void setInverseOf(ObjectProperty pInverseOf);
	
	void removeInverseOf();
	
	boolean hasInverseOf();
	
	boolean isInverseOfValid();
	
	Collection<InvalidityReason> getInverseOfInvalidityReasons();
	
	
	Class getObjectRange();
	
	void setObjectRange(Class pObjectRange);
	
	void removeObjectRange();
	
	boolean hasObjectRange();
	
	boolean isObjectRangeValid();
	
	Collection<InvalidityReason> getObjectRangeInvalidityReasons();
	
}
