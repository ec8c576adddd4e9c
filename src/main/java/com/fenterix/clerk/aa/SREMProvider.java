package com.fenterix.clerk.aa;

import javax.persistence.EntityManager;

//==========================================================================
/**
 * Supplies the entity managers used for persisted session information.
 */
public interface SREMProvider
{
    //----------------------------------------------------------------------
    public EntityManager getEntityManager();
}
