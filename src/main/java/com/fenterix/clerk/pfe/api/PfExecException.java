/*
 * Unchecked exception for engine execution failures; its four constructors forward unchanged to
 * the matching RuntimeException constructors, so message and cause behave as in the standard
 * class.
 */
package com.fenterix.clerk.pfe.api;

/**
 * Identifies a generic PFE exception, typically caught during execution
 */
public class PfExecException extends RuntimeException {
  private static final long serialVersionUID = 8889542577566053783L;

  public PfExecException() {
    super();
  }

  public PfExecException(final Throwable cause) {
    super(cause);
  }

  public PfExecException(final String message) {
    super(message);
  }

  public PfExecException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
