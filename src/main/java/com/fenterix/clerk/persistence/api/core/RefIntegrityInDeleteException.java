/*
 * Checked persistence error raised for a referential integrity problem during a delete;
 * constructors forward a message, a cause or both.
 */
package com.fenterix.clerk.persistence.api.core;

public class RefIntegrityInDeleteException extends PersistenceException {

    public RefIntegrityInDeleteException(Throwable pRoot) {
        super(pRoot);
    }

    public RefIntegrityInDeleteException(String pMessage, Throwable pRoot) {
        super(pMessage, pRoot);
    }

    public RefIntegrityInDeleteException(String pMessage) {
        super(pMessage);
    }
}
