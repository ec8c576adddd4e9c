// Stand-in for the maker's library com.fenterix.commons (commons ontology beans): working replacement written from the
// callers (the generated clerk beans that extend it and their HasName implementations).
package com.fenterix.commons.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * A bean with names (commons:name, xsd:string, any number of values).
 */
public interface HasName extends RdfBean {

	public Collection<String> getName();

	/** @return one of the names, null when there is none */
	public String getOneName();

	/** Replaces all names with this one. */
	public void setName(String pName);

	/** Replaces all names with these. */
	public void setName(Collection<String> pName);

	public void addName(String pName);

	public void removeName(String pName);

	public void removeName();

	public boolean hasName();

	public boolean isNameValid();

	public Collection<InvalidityReason> getNameInvalidityReasons();
}
