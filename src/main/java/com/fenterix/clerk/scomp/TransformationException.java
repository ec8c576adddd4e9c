package com.fenterix.clerk.scomp;

/**
 * Thrown by a Transformer when a Pim could not be transformed.
 *
 */
public class TransformationException extends Exception {

	/**
	 * Fixed serial version; changing it breaks deserialization of older instances.
	 */
	private static final long serialVersionUID = 1L;

    public TransformationException() {
        super();
    }

    public TransformationException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransformationException(String message) {
        super(message);
    }

    /**
     * Wraps a cause only. Throwable then uses the cause's toString as the message, which is what
     * execute produces when a listing fails.
     */
    public TransformationException(Throwable cause) {
        super(cause);
    }

}
