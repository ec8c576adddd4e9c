package com.fenterix.clerk.rdfxml;

/**
 * Checked exception raised when XML cannot be mapped to RDF or RDF back to XML.
 */
public class MapperException extends Exception {

	/**
	 * Checked, unlike DeployException and IndexException, so callers must declare or handle it.
	 */
	public MapperException() {
		super();
	}

	public MapperException(String message) {
		super(message);
	}

	public MapperException(String message, Throwable cause) {
		super(message, cause);
	}

	public MapperException(Throwable cause) {
		super(cause);
	}
}
