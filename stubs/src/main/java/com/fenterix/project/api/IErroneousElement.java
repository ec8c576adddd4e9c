// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.api;

import com.fenterix.sw.elements.Element;

import java.io.File;

/**
 * An element of the project that could not be loaded.
 */
public interface IErroneousElement {

	/** @return the file at fault */
	public File getErroneusFile();

	/** @return the element concerned, or null when the fault is the file itself */
	public Element getElement();

	public String getMessage();
}
