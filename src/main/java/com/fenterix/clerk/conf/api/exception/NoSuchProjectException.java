/*
 * Unchecked exception that carries a project id; it passes no message to the superclass.
 */
package com.fenterix.clerk.conf.api.exception;

public class NoSuchProjectException extends RuntimeException{


	private String _projectId;

	public NoSuchProjectException( String pProjectId ) {
		_projectId = pProjectId;
	}


	public String getProjectId( ){
		return _projectId;
	}

}
