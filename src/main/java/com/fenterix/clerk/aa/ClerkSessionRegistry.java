/*
 * Keeps Spring Security's session registry either in memory or, in cluster mode, as JPA entities,
 * with the choice fixed when the registry is constructed. Outside cluster mode, every registry
 * call is forwarded to an in-memory SessionRegistryImpl. In cluster mode, each call opens its own
 * EntityManager, runs its query or update, and clears and closes the manager in a finally block. A
 * session-destroyed event from the application context removes the matching record, and the first
 * LOAD index event deletes all stored sessions. Stored JpaSessionInformation rows are turned back
 * into SessionInformation with this registry passed in.
 */
package com.fenterix.clerk.aa;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.security.core.session.SessionDestroyedEvent;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.session.SessionRegistryImpl;
import org.springframework.security.core.userdetails.UserDetails;

public class ClerkSessionRegistry implements SessionRegistry, ApplicationListener<SessionDestroyedEvent>,
        SREMProvider, IndexListener {

	private static final Logger LOG =
		LoggerFactory.getLogger(ClerkSessionRegistry.class);

	/**
	 * Created at construction in both modes, though only the cluster path uses it; finalize closes
	 * it.
	 */
	private EntityManagerFactory _emf =
		Persistence.createEntityManagerFactory("Distributable_session_registry");
	/**
	 * Null exactly in cluster mode; every registry method tests this field to choose between
	 * delegating and the JPA path.
	 */
	private SessionRegistryImpl _delegate =
		IbapInfo.getIbapMode() == Mode.CLUSTER ? null : new SessionRegistryImpl();
	/**
	 * Lets only the first LOAD event clear stored sessions; later LOAD events leave them in place.
	 */
	private boolean _firstLoad = true;

	@Override
	public void onEvent(IndexEvent pEvent) {
		switch (pEvent.getType()) {
		case LOAD:
			if (_firstLoad) {
				_firstLoad = false;
				clear();
			}
			break;
		default:
			break;
		}

	}

	/** Deletes all sessions. */
	public void clear() {
		// With an in-memory delegate, nothing is cleared.
		if (_delegate == null) {
			EntityManager em = getEntityManager();
			EntityTransaction tx = em.getTransaction();
			try {
				tx.begin();
				// Every entity returned by the "allSessions" named query is removed in one
				// transaction; if a removal or the commit throws, the exception propagates after
				// the manager is closed.
				for (Object o : em.createNamedQuery("allSessions").getResultList()) {
					em.remove(o);
				}
				tx.commit();
			} finally {
				em.clear();
				em.close();
			}
		}
	}

	@Override
	public void onApplicationEvent(SessionDestroyedEvent event) {
		removeSessionInformation(event.getId());
	}

	public List<Object> getAllPrincipals() {
		if (_delegate != null) {
			return _delegate.getAllPrincipals();
		}
		// Listing principals is not supported in cluster mode.
		throw new UnsupportedOperationException();
	}

	public List<SessionInformation> getAllSessions(Object principal,
			boolean includeExpiredSessions) {
		if (_delegate != null) {
			return _delegate.getAllSessions(principal, includeExpiredSessions);
		}

		// Rows are matched by a username string: a UserDetails principal gives its username, and
		// any other principal gives its String.valueOf form, which is "null" for a null principal.
		String username = (principal instanceof UserDetails)
				? ((UserDetails) principal).getUsername() : String.valueOf(principal);

		EntityManager em = getEntityManager();
		try {
			List<JpaSessionInformation> results = em.createNamedQuery("sessionsByPrincipal")
					.setParameter("username", username).getResultList();
			List<SessionInformation> ret = new ArrayList<SessionInformation>(results.size());
			for (JpaSessionInformation jsi : results) {
				// A row that fails to convert is logged and left out, so the returned list can be
				// shorter than the query result.
				try {
					ret.add(jsi.asSessionInformation(this));
				} catch (Exception ex) {
					LOG.error(ex.getMessage(), ex);
				}
			}
			return ret;
		} finally {
			em.clear();
			em.close();
		}
	}

	public SessionInformation getSessionInformation(String sessionId) {
		if (_delegate != null) {
			return _delegate.getSessionInformation(sessionId);
		}
		EntityManager em = getEntityManager();
		try {
			JpaSessionInformation sessionInformation = em.find(JpaSessionInformation.class, sessionId);
			// An unknown id gives null; a conversion failure is rethrown wrapped in a
			// RuntimeException.
			return sessionInformation == null ? null :
				sessionInformation.asSessionInformation(this);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			em.clear();
			em.close();
		}
	}

	public void refreshLastRequest(String sessionId) {
		if (_delegate != null) {
			_delegate.refreshLastRequest(sessionId);
			return;
		}
		EntityManager em = getEntityManager();
		em.getTransaction().begin();
		try {
			JpaSessionInformation sinfo = em.find(JpaSessionInformation.class, sessionId);
			sinfo.setLastRequest(new Date());
			em.getTransaction().commit();
		} finally {
			// The rollback runs only when commit was not reached, for example when the lookup or
			// update threw.
			if (em.getTransaction().isActive())
				em.getTransaction().rollback();
			em.clear();
			em.close();
		}
	}

	public void registerNewSession(String sessionId, Object principal) {
		if (_delegate != null) {
			_delegate.registerNewSession(sessionId, principal);
			return;
		}
		// Records the principal with the current time as its last request, then persists it as a
		// new row in its own transaction.
		SessionInformation sinfo = new SessionInformation(principal, sessionId, new Date());
		EntityManager em = getEntityManager();
		em.getTransaction().begin();
		try {
			em.persist(new JpaSessionInformation(sinfo));
			em.getTransaction().commit();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			em.clear();
			em.close();
		}

	}

	public void removeSessionInformation(String sessionId) {
		if (_delegate != null) {
			_delegate.removeSessionInformation(sessionId);
			return;
		}
		EntityManager em = getEntityManager();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		// For an unknown id, the transaction is rolled back and nothing changes; errors are logged
		// and not rethrown, so the destroyed-session listener does not throw.
		JpaSessionInformation si = em.find(JpaSessionInformation.class, sessionId);
		try {
			if (si != null) {

				em.remove(si);

				tx.commit();
			} else {
				tx.rollback();
			}
		} catch (Exception ex) {
			LOG.error(ex.getMessage(), ex);
		} finally {
			em.clear();
			em.close();
		}
	}

	@Override
	public synchronized EntityManager getEntityManager() {
		return _emf.createEntityManager();
	}

	@Override
	public void finalize() {
		// Closes the factory only when the registry is garbage-collected.
		_emf.close();
	}
}
