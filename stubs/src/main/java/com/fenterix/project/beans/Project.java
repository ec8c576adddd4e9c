// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (001_clerk scomp/deploy, 002_clerk WebContextImpl, 016_project ProjectMetadataGenerator).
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
