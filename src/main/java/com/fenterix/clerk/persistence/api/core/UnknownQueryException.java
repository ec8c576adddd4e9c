/*
 * Checked persistence error for a query that is not known; constructors forward a message, a cause
 * or both.
 */
package com.fenterix.clerk.persistence.api.core;

public class UnknownQueryException extends PersistenceException {

    public UnknownQueryException(Throwable pRoot) {
        super(pRoot);
    }

    public UnknownQueryException(String pMessage, Throwable pRoot) {
        super(pMessage, pRoot);
    }

    public UnknownQueryException(String pMessage) {
        super(pMessage);
    }
}
