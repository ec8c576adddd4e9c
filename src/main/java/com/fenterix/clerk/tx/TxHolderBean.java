package com.fenterix.clerk.tx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.UUID;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link TxHolder} over a JTA {@link TransactionManager}: the transaction is suspended between calls,
 * so it outlives the request that began it, and resumed on the calling thread for
 * {@link #invoke}, {@link #commit} and {@link #rollback}. As an {@link ObjectFactory} (bound with a
 * <code>javax.naming.Reference</code> under {@link TxHolderBeanJndiNameProvider#getName()}) it gives
 * a new holder per lookup, with the transaction manager found at {@link #TM_JNDI_NAME}.
 */
public class TxHolderBean implements TxHolder, ObjectFactory {

	private static final long serialVersionUID = 4163281769520170431L;
	private static final Logger LOG = LoggerFactory.getLogger(TxHolderBean.class);

	public static final String TM_JNDI_NAME = "java:comp/TransactionManager";

	/**
	 * Transient: a deserialized holder has neither manager nor transaction, and only the
	 * description survives.
	 */
	private transient TransactionManager _tm;
	private transient Transaction _tx;
	private String _descr;

	public TxHolderBean() {
	}

	public TxHolderBean(TransactionManager pTm) {
		_tm = pTm;
	}

	public Object getObjectInstance(Object pObj, Name pName, Context pNameCtx, Hashtable<?, ?> pEnv)
			throws Exception {
		// A holder made with its own manager hands it on; otherwise each lookup resolves the
		// manager from JNDI again. Every call returns a fresh holder, so two lookups never share a
		// transaction.
		return new TxHolderBean(_tm != null ? _tm : (TransactionManager) new InitialContext().lookup(TM_JNDI_NAME));
	}

	public void begin(UUID pPfInstanceId, String pUser, String pPfName) {
		if (_tx != null) {
			throw new IllegalStateException("Transaction already begun: " + _descr);
		}
		_descr = String.format("%s[%s] of %s", pPfName, pPfInstanceId, pUser);
		try {
			// Whatever transaction the thread already runs is suspended first, since a JTA begin
			// on a thread that has one fails. The new transaction is suspended at once and the
			// outer one resumed, leaving the thread as it was.
			Transaction outer = _tm.suspend();
			try {
				_tm.begin();
				_tx = _tm.suspend();
			} finally {
				if (outer != null) {
					_tm.resume(outer);
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot begin transaction for " + _descr, ex);
		}
		LOG.debug("JTA transaction begun for {}", _descr);
	}

	public void commit() {
		end(true);
	}

	public void rollback() {
		end(false);
	}

	public Object invoke(Object pTarget, String pMethod, Class<?>[] pParamTypes, Object[] pArgs) throws Exception {
		// The method is found before the transaction is resumed, so an unknown name fails without
		// touching the thread's transaction.
		Method m = pTarget.getClass().getMethod(pMethod, pParamTypes == null ? new Class<?>[0] : pParamTypes);
		Transaction outer = enter();
		try {
			return m.invoke(pTarget, pArgs == null ? new Object[0] : pArgs);
		} catch (InvocationTargetException ex) {
			// Unwrapped so the caller sees the method's own exception, as TxHolder promises.
			Throwable cause = ex.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw (Error) cause;
		} finally {
			leave(outer);
		}
	}

	private void end(boolean pCommit) {
		if (_tx == null && !pCommit) {
			// Nothing left to undo (never begun, or already ended).
			return;
		}
		try {
			Transaction outer = enter();
			try {
				if (pCommit) {
					_tm.commit();
				} else {
					_tm.rollback();
				}
			} finally {
				// Cleared even when commit or rollback throws, so a later rollback returns quietly
				// and a new begin is allowed.
				_tx = null;
				if (outer != null) {
					_tm.resume(outer);
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException((pCommit ? "Commit" : "Rollback") + " failed for " + _descr, ex);
		}
		LOG.debug("JTA transaction {} for {}", pCommit ? "committed" : "rolled back", _descr);
	}

	/** Resumes the held transaction on this thread; returns the one it suspended, if any. */
	private Transaction enter() throws Exception {
		if (_tx == null) {
			throw new IllegalStateException("No transaction begun");
		}
		Transaction outer = _tm.suspend();
		_tm.resume(_tx);
		return outer;
	}

	private void leave(Transaction pOuter) throws Exception {
		// Takes back whatever transaction is on the thread after the call and keeps it for the
		// next invoke or end, then restores the caller's own.
		_tx = _tm.suspend();
		if (pOuter != null) {
			_tm.resume(pOuter);
		}
	}
}
