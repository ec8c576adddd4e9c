// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (001_clerk scomp/deploy, 002_clerk WebContextImpl, 016_project ProjectMetadataGenerator).
package com.fenterix.project.beans;

/**
 * A folder of a module: holds documents and other packages; its container is its module or its parent package.
 */
public interface Package extends Container {

	/** @return the module or package holding this package */
	public Container getContainer();
}
