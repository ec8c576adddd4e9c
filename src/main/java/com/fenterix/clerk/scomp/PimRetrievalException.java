package com.fenterix.clerk.scomp;

/**
 * Thrown to indicate that a Pim could not be retrieved.
 *
 */
public class PimRetrievalException extends Exception {

	/**
	 * Fixed serial version; changing it breaks deserialization of older instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Constructs an {@code PimRetrievalException} with no
     * detail message. 
     */
    public PimRetrievalException() {
        // Checked, so every caller of PimProvider must handle it.
        super();
    }

    /**
     * Constructs an {@code PimRetrievalException} with
     * the specified detail message and cause.
     *
     * @param message The detail message.
     * @param cause   The cause.
     */
    public PimRetrievalException(String message, Throwable cause) {
        // Keeps the underlying cause for diagnosis.
        super(message, cause);
    }

    /**
     * Constructs an {@code PimRetrievalException} with
     * the specified detail message.
     *
     * @param message The detail message.
     */
    public PimRetrievalException(String message) {
        super(message);
    }

	/**
     * Constructs an {@code PimRetrievalException} with
     * the specified cause and a
     * detail message of
     * {@code (cause==null ? null : cause.toString())} (which
     * typically contains the class and detail message of cause).
     *
     * @param cause   The cause.
     */
    public PimRetrievalException(Throwable cause) {
        // Message is taken from the cause as documented above.
        super(cause);
    }

}
