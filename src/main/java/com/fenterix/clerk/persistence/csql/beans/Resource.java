/*
 * Declares the resource bean, joining IResource, GroupByElement and RdfBean and adding one Boolean
 * property, idAsProperty, with get, set, remove, presence, validity and invalidity-reason
 * accessors.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Resource extends IResource, GroupByElement, RdfBean {

	//--- Methods generated out of property <idAsProperty> ---

	/** {@inheritDoc} */
	Boolean getIdAsProperty();

	/** {@inheritDoc} */
	void setIdAsProperty(Boolean pIdAsProperty);

	/** {@inheritDoc} */
	void removeIdAsProperty();

	/** {@inheritDoc} */
	boolean hasIdAsProperty();

	/** {@inheritDoc} */
	boolean isIdAsPropertyValid();

	/** {@inheritDoc} */
	Collection<InvalidityReason> getIdAsPropertyInvalidityReasons(); 
}
