// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans;

import com.fenterix.commons.beans.HasName;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The design project: its identity's local name is the project id.
 */
public interface Project extends HasName {

	public String getCreator();

	/** @return when the project was created (xsd:dateTime), or null */
	public XMLGregorianCalendar getCreated();
}
