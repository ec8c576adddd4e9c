package com.fenterix.clerk.conf;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceContextType;

/**
 * Wrapper of entityManager so that services can operate with it in an analogous way
 * from either web or standalone app.
 *
 */
public interface EntityManagerWrapper {

  /** Provides entity manager factory to create enwrapped entity manager.*/
  public EntityManagerFactory getEntityManagerFactory ();

  /** Making accessible corresponding persistence-unit name */
  public String getUnitName ();

  /** Is entity manager obtained from the container (otherwise it is non-managed). */
  public boolean isManaged ();

  /** Get persistence context type which was used during entity manager creation */
  PersistenceContextType getContextType ();

  /**
   * Get actual entity manager part of the wrapper.
   */
  public EntityManager getEntityManager ();


  /**
   * Begin operation.
   *
   * @return handler of the actual (transaction related) entity manager
   */
  public EntityManager begin ();

  /**
   * Commit operation.
   */
  public void commit ();


  /** Close current entity manager. */
  public void close ();

  /**
   * Force JPA caching reloading for this context.
   */
  void forceJpaUpdate();

  /**
   * Execute DDL SQL like
     * DROP TABLE tableName
   */
  public void executeDDL (String pSql);

      /**
   * Execute native statement which can not be performed by entity manager.
   *
   * @param pSqlStatement statement to execute
   * @param pMessageOnFailure throw exception on errorneous action
   */
  public void executeNativeStatement (String pSqlStatement, boolean pMessageOnFailure);

}
