// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans;

/**
 * A module of a project (the top-level container of packages and documents).
 */
public interface Module extends Container {

	/** @return the project the module belongs to */
	public Project getProject();
}
