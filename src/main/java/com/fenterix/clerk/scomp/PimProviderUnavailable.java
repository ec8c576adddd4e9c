package com.fenterix.clerk.scomp;

/**
 * Thrown to indicate that no PimProvider is available.
 *
 */
public class PimProviderUnavailable extends RuntimeException {

	/**
	 * Fixed serial version; changing it breaks deserialization of older instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Constructs an {@code PimProviderUnavailable} with no
     * detail message. 
     */
    public PimProviderUnavailable() {
        // Unchecked, so callers need not declare it when no provider is set.
        super();
    }

    /**
     * Constructs an {@code PimProviderUnavailable} with
     * the specified detail message and cause.
     *
     * @param message The detail message.
     * @param cause   The cause.
     */
    public PimProviderUnavailable(String message, Throwable cause) {
        // Keeps the underlying cause for diagnosis.
        super(message, cause);
    }

    /**
     * Constructs an {@code PimProviderUnavailable} with
     * the specified detail message.
     *
     * @param message The detail message.
     */
    public PimProviderUnavailable(String message) {
        super(message);
    }

	/**
     * Constructs an {@code PimProviderUnavailable} with
     * the specified cause and a
     * detail message of
     * {@code (cause==null ? null : cause.toString())} (which
     * typically contains the class and detail message of cause).
     *
     * @param cause   The cause.
     */
    public PimProviderUnavailable(Throwable cause) {
        // Message is taken from the cause as documented above.
        super(cause);
    }

}
