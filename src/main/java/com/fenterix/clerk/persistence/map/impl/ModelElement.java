/*
 * Declares a named RDF bean with two string properties, a design URI reference and a runtime URI
 * reference. For each property it offers get, set, remove and presence operations, plus a quick
 * validity check and a full list of invalidity reasons.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.commons.beans.HasName;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface ModelElement extends HasName, RdfBean {

	public String getDesignUriRef();

	public void setDesignUriRef(String pDesignUriRef);

	public void removeDesignUriRef();

	public boolean hasDesignUriRef();

	public boolean isDesignUriRefValid();

	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons();


	public String getRuntimeUriRef();

	public void setRuntimeUriRef(String pRuntimeUriRef);

	public void removeRuntimeUriRef();

	public boolean hasRuntimeUriRef();

	public boolean isRuntimeUriRefValid();

	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons();

}
