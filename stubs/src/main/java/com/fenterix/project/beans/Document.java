// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans;

import com.fenterix.commons.beans.HasName;

import java.util.Collection;

/**
 * A document of a project: its format, the file holding its content, the container it lives in and
 * the documents it requires.
 */
public interface Document extends HasName {

	/** @return the document's format, or null */
	public FormatEnum getFormat();

	/** @return the active flag, or null when absent */
	public Boolean getActive();

	public boolean hasActive();

	/** @return the module or package holding the document, or null */
	public Container getContainer();

	/** @return the documents this one requires */
	public Collection<Document> getRequires();

	/** @return the documents requiring this one */
	public Collection<Document> getIsRequiredBy();

	/** @return the content path as written in the project descriptor (relative to the project folder) */
	public String getContentPath();

	/** @return the absolute path of the file holding the document's content */
	public String getAbsoluteContentPath();
}
