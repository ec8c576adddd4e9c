package com.fenterix.clerk.scomp;

/**
 * Thrown to indicate that an input stream is not available.
 *
 */
public class InputStreamUnavailable extends Exception {

	/**
	 * Fixed serial version; changing it breaks deserialization of older instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Constructs an {@code InputStreamUnavailable} with no
     * detail message. 
     */
    public InputStreamUnavailable() {
        // Message and cause are both left null.
        super();
    }

    /**
     * Constructs an {@code InputStreamUnavailable} with
     * the specified detail message and cause.
     *
     * @param message The detail message.
     * @param cause   The cause.
     */
    public InputStreamUnavailable(String message, Throwable cause) {
        // Keeps the cause so the stack trace shows where the stream failed.
        super(message, cause);
    }

    /**
     * Constructs an {@code InputStreamUnavailable} with
     * the specified detail message.
     *
     * @param message The detail message.
     */
    public InputStreamUnavailable(String message) {
        super(message);
    }

	/**
     * Constructs an {@code InputStreamUnavailable} with
     * the specified cause and a
     * detail message of
     * {@code (cause==null ? null : cause.toString())} (which
     * typically contains the class and detail message of cause).
     *
     * @param cause   The cause.
     */
    public InputStreamUnavailable(Throwable cause) {
        // Message is taken from the cause as documented above.
        super(cause);
    }

}
