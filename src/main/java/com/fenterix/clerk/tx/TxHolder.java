package com.fenterix.clerk.tx;

import java.io.Serializable;
import java.util.UUID;

/**
 * Holds one JTA transaction for a pageflow instance across requests: the
 * <code>persistence/Begin</code> command looks a holder up in JNDI (under
 * {@link TxHolderBeanJndiNameProvider#getName()}), begins it and keeps it in the pageflow context
 * as <code>__UTX</code>; later commands run work inside it ({@link #invoke}) and end it.
 */
public interface TxHolder extends Serializable {

	/**
	 * Starts the transaction of the pageflow instance <code>pPfInstanceId</code> (flow
	 * <code>pPfName</code>) run by <code>pUser</code>.
	 */
	void begin(UUID pPfInstanceId, String pUser, String pPfName);

	/**
	 * Commits the held transaction and ends it; the holder then holds none, so it may begin again.
	 */
	void commit();

	/**
	 * Rolls back the held transaction and ends it; in TxHolderBean this does nothing when none is
	 * held.
	 */
	void rollback();

	/**
	 * Calls the public method <code>pMethod</code> of <code>pTarget</code> inside the held
	 * transaction; null types and arguments stand for a method without parameters. An exception
	 * thrown by the method is thrown as it is.
	 */
	Object invoke(Object pTarget, String pMethod, Class<?>[] pParamTypes, Object[] pArgs) throws Exception;
}
