/*
 * Declares a ModelProperty subtype that adds one single-valued IResource range, accessed through
 * get, set, remove, has, isValid and an InvalidityReason collection.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface RecursiveObjectProperty
		extends
			ModelProperty,
			RdfBean {
	public IResource getRecursiveRange();

	public void setRecursiveRange(final IResource recursiveRange);

	public void removeRecursiveRange();

	public boolean hasRecursiveRange();

	public boolean isRecursiveRangeValid();

	public Collection<InvalidityReason> getRecursiveRangeInvalidityReasons();
}
