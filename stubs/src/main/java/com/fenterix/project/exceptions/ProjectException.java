// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.exceptions;

/**
 * A design project could not be read or queried.
 */
public class ProjectException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProjectException(String pMessage) {
		super(pMessage);
	}

	public ProjectException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public ProjectException(Throwable pCause) {
		super(pCause);
	}
}
