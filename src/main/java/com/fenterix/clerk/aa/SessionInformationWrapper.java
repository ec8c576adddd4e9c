/*
 * Extends Spring Security's SessionInformation so expiry and last request time are read from and
 * written to the persisted JpaSessionInformation with the same session id. Each call gets its own
 * EntityManager from the provider, finds the row by id, and clears and closes that manager in
 * finally. A missing row reads as not expired and turns both writes into rollbacks.
 */
package com.fenterix.clerk.aa;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.core.userdetails.UserDetails;

//==========================================================================
/**
 * Session information whose expiry and last request time are read from
 * and written to the persisted JpaSessionInformation.
 *
 * @see org.springframework.security.core.session.SessionInformation
 */
public class SessionInformationWrapper extends SessionInformation
{
    //----------------------------------------------------------------------
    public SessionInformationWrapper(UserDetails pPrincipal, String pSessionId,
                                  Date pLastRequest, SREMProvider pProvider)
    {
        // The superclass keeps the in-memory copy; _sessionId is held separately for the database
        // lookups.
        super(pPrincipal, pSessionId, pLastRequest);
        _sessionId = pSessionId;
        _provider = pProvider;
    }

    //----------------------------------------------------------------------
    @Override
    public boolean isExpired()
    {
        // Stays false when no row exists, so a deleted session reads as not expired.
        boolean expired = false;
        EntityManager em = _provider.getEntityManager();
        try {
            JpaSessionInformation si = em.find(JpaSessionInformation.class, _sessionId);
            
            if( si != null )
                expired = si.isExpired();
        }
        finally {
            em.clear();
            em.close();
        }
        return expired;
    }
    
    //----------------------------------------------------------------------
    public void expireNow()
    {
        EntityManager em = _provider.getEntityManager();
        EntityTransaction tx = em.getTransaction();
        tx.begin();
        try {
            JpaSessionInformation si = em.find(JpaSessionInformation.class, _sessionId);
            
            if( si != null ) {
                si.setExpired(true);
                // Commits only when the row was found; otherwise the empty transaction is rolled
                // back.
                tx.commit();
            } else {
                tx.rollback();
            }
        }
        finally {
            // If find or commit throws, the transaction can still be active; rolling it back here
            // keeps the manager from closing with an open transaction.
            if( tx.isActive() )
                tx.rollback();
            em.clear();
            em.close();
        }
    }

    //----------------------------------------------------------------------
    @Override
    public void refreshLastRequest()
    {
        // The in-memory time is updated first, even when no row exists; the stored time is a
        // separate new Date.
        super.refreshLastRequest();
        EntityManager em = _provider.getEntityManager();
        EntityTransaction tx = em.getTransaction();
        tx.begin();
        try {
            JpaSessionInformation si = em.find(JpaSessionInformation.class, _sessionId);
            
            if( si != null ) {
                si.setLastRequest(new Date());
                tx.commit();
            } else {
                tx.rollback();
            }
        }
        finally {
            if( tx.isActive() )
                tx.rollback();
            em.clear();
            em.close();
        }
    }

    private String _sessionId;
    /**
     * Transient, so it is not written when the wrapper is serialized; only _sessionId travels.
     */
    private transient SREMProvider _provider;
    
    private static final long serialVersionUID = 5246517761300898514L;
}
