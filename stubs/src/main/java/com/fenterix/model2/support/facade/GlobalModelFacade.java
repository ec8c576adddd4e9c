// Stand-in for the maker's library com.fenterix.model2 (the project's global business model): working replacement
// written from the callers (BasicScompManagerImpl, ProjectMetadataGenerator).
package com.fenterix.model2.support.facade;

/**
 * The business model of the loaded project, all its model documents together.
 */
public interface GlobalModelFacade {

	/** Builds the global model from the project loaded in the project manager. */
	public void load() throws Exception;

	public void unload();

	/** @return true if the project's model takes in legacy (reverse-engineered, existing database) parts */
	public boolean hasLegacy();
}
