// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.beans;

/**
 * A folder of a module: holds documents and other packages; its container is its module or its parent package.
 */
public interface Package extends Container {

	/** @return the module or package holding this package */
	public Container getContainer();
}
