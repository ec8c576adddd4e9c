// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (001_clerk scomp/deploy, 002_clerk WebContextImpl, 016_project ProjectMetadataGenerator).
package com.fenterix.project.api;

import java.util.Collection;

/**
 * The elements that failed while a project was loaded.
 */
public interface ErrorList {

	public Collection<IErroneousElement> getErroneousElements();

	public boolean isEmpty();
}
