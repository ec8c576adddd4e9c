// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.api;

import java.util.Collection;

/**
 * The elements that failed while a project was loaded.
 */
public interface ErrorList {

	public Collection<IErroneousElement> getErroneousElements();

	public boolean isEmpty();
}
