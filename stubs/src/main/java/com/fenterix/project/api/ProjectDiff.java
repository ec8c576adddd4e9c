// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.api;

import com.fenterix.sw.elements.Element;

import java.util.Collection;

/**
 * The documents (identities) added, modified and removed since a given date.
 */
public interface ProjectDiff {

	public Collection<Element> getAdded();

	public Collection<Element> getModified();

	public Collection<Element> getRemoved();
}
