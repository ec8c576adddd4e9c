/*
 * Checked persistence error for a blocked resource; its three constructors pass a message, a root
 * cause or both to PersistenceException.
 */
package com.fenterix.clerk.persistence.api.core;

public class BlockedResourceException extends PersistenceException {

    public BlockedResourceException(Throwable pRoot) {
        super(pRoot);
    }

    public BlockedResourceException(String pMessage, Throwable pRoot) {
        super(pMessage, pRoot);
    }

    public BlockedResourceException(String pMessage) {
        super(pMessage);
    }
}
