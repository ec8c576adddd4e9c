/*
 * Checked base exception (it extends Exception) for the persistence API; its three constructors
 * mirror Exception's message, cause and message-plus-cause forms.
 */
package com.fenterix.clerk.persistence.api.core;

/**
 * Super class of all persistence related exceptions.
 */
public class PersistenceException extends Exception {

    public PersistenceException(Throwable pRoot) {
        super(pRoot);
    }

    public PersistenceException(String pMessage, Throwable pRoot) {
        super(pMessage, pRoot);
    }

    public PersistenceException(String pMessage) {
        super(pMessage);
    }

}
