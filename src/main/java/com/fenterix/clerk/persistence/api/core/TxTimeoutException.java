/*
 * Checked persistence error for a transaction that ran past its allowed time, optionally carrying
 * the permitted and elapsed times.
 */
package com.fenterix.clerk.persistence.api.core;

public class TxTimeoutException extends PersistenceException {

    protected long permittedTime;
    protected long elapsedTime;

    public TxTimeoutException(Throwable pRoot) {
        super(pRoot);
    }

    public TxTimeoutException(String pMessage, Throwable pRoot) {
        super(pMessage, pRoot);
    }

    public TxTimeoutException(String pMessage) {
        super(pMessage);
    }

    /**
     * Only this constructor records the times; the other three leave both getters returning 0.
     */
    public TxTimeoutException(String pMessage, long pPermittedTime, long pElapsedTime) {
        super(pMessage);
        permittedTime = pPermittedTime;
        elapsedTime = pElapsedTime;
    }

    public long getMaxPermittedTime() {
        return permittedTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }
}
