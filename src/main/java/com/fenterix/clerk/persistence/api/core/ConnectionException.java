/*
 * Checked persistence error for connection failures; each constructor forwards a message, a root
 * cause or both to PersistenceException.
 */
package com.fenterix.clerk.persistence.api.core;

public class ConnectionException extends PersistenceException {

    public ConnectionException(Throwable pRoot) {
        super(pRoot);
    }

    public ConnectionException(String pMessage, Throwable pRoot) {
        super(pMessage, pRoot);
    }

    public ConnectionException(String pMessage) {
        super(pMessage);
    }
}
