// Stand-in for the maker's library com.fenterix.project (design-project version control): working replacement
// written from the callers (BasicScompManagerImpl).
package com.fenterix.project.vc.api;

import com.fenterix.project.beans.Project;
import com.fenterix.project.exceptions.ProjectException;

/**
 * Version control of the loaded project's folder.
 */
public interface VCManager {

	/** Starts reacting to changes of the project (stopped while the project is reloaded and compiled). */
	public void subscribeToProjectEvents();

	public void unsubscribeToProjectEvents();

	/** @return the revision of the project's working copy, or null when its folder is not under version control */
	public WorkingCopyRevisionInfo getWorkingCopyRevisionInfo(Project pProject) throws ProjectException;
}
