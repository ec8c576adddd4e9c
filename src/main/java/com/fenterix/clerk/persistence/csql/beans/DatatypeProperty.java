/*
 * Bean contract for a model property with a datatype range that can also be sorted. It adds one
 * Boolean allLanguages value with the usual get, set, remove, has, validity and invalidity-reason
 * accessors.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.HasDatatypeRange;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface DatatypeProperty extends ModelProperty, HasDatatypeRange, SortableProperty, RdfBean {
	public Boolean getAllLanguages();

	public void setAllLanguages(Boolean all_languages);

	public void removeAllLanguages();

	public boolean hasAllLanguages();

	public boolean isAllLanguagesValid();

	public Collection<InvalidityReason> getAllLanguagesInvalidityReasons() ;
}
