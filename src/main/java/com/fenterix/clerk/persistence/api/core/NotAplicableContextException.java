/*
 * Checked persistence error for a context that does not apply; its constructors pass a message, a
 * root cause or both upward.
 */
package com.fenterix.clerk.persistence.api.core;

public class NotAplicableContextException extends PersistenceException {

    public NotAplicableContextException(Throwable pRoot) {
        super(pRoot);
    }

    public NotAplicableContextException(String pMessage, Throwable pRoot) {
        super(pMessage, pRoot);
    }

    public NotAplicableContextException(String pMessage) {
        super(pMessage);
    }
}
