// Stand-in for the maker's library com.fenterix.project (design-project version control): working replacement
// written from the callers (BasicScompManagerImpl).
package com.fenterix.project.vc.api;

/**
 * The revision a project's working copy is at.
 */
public interface WorkingCopyRevisionInfo {

	public long getRevisionNumber();
}
