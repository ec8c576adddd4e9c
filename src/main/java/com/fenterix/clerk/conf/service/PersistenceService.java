package com.fenterix.clerk.conf.service;

import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.SchemaUpdateMode;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContextType;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic class, responsible for EntityManagerFactory.
 */
public class PersistenceService implements EntityManagerWrapper, Serializable {

  private static Logger LOG = LoggerFactory.getLogger(PersistenceService.class);

  /**
   * A unit name of the Ibap system configuration.
   */
  public static final String DEFAULT_UNIT_NAME = "Ibap_System";

  private EntityManagerFactory _emf;

  private String unitName;

  private boolean isManaged;

  private PersistenceContextType scope;

  EntityManager _em;
  
  private ReentrantLock lock = new ReentrantLock();

  /**
   * Create a new instance, responsible for specified iBAP project.
   * 
   * @param unit
   *          iBAP project name.
   * @param managed
   *          whether transactions are managed by the container (JTA).
   * @param scope
   *          persistence scope of the new transaction.
   */
  public PersistenceService(String unit, boolean managed,
      PersistenceContextType scope) {
    // A null or empty unit name falls back to DEFAULT_UNIT_NAME, so getUnitName never returns null
    // or empty.
    if (unit != null && !unit.isEmpty()) {
      unitName = unit;
    } else {
      unitName = DEFAULT_UNIT_NAME;
    }
    isManaged = managed;
    this.scope = scope;
  }

  /**
   * Get a name of the iBAP project.
   * 
   * @return iBAP project name.
   */
  public final String getUnitName() {
    return unitName;
  }

  /**
   * Get if JTA mode is available.
   * 
   * @return JTA mode, or not.
   */
  public final boolean isManaged() {
    return isManaged;
  }

  /**
   * Get an persistence scope of the current transaction.
   * 
   * @return Persistence scope of the transaction.
   */
  public final PersistenceContextType getContextType() {
    return scope;
  }

  @Override
  public EntityManager getEntityManager() {
    try {
      lock.lock();
      // One EntityManager is shared by all callers and replaced only once it is closed; the lock
      // keeps two threads from each creating their own.
      if (_em == null || !_em.isOpen()) {
        _em = getEntityManagerFactory().createEntityManager();
      }
      return _em;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public EntityManager begin() {
    try {
      // The lock is reentrant, so the nested getEntityManager call on this thread does not block.
      lock.lock();
      EntityManager em = getEntityManager();
      // In JTA mode the container owns the transaction and the manager only joins it; otherwise a
      // new local transaction is begun only if none is active, so repeated begin calls share one
      // transaction.
      if (isManaged) {
        em.joinTransaction();
      } else if (!em.getTransaction().isActive()) {
        em.getTransaction().begin();
      }
      return em;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void commit() {
    try {
      lock.lock();
      EntityManager em = getEntityManager();
      if (isManaged) {
        // Under JTA the container commits, so changes are only flushed to the database here.
        em.flush(); // flush, but not commit
      } else {
        assertActive();
        em.getTransaction().commit();
      }
      // With transaction scope, the context is cleared after each commit, so managed entities
      // become detached and later changes to them are not tracked.
      if (scope == PersistenceContextType.TRANSACTION) {
          em.clear();   
      }
    } finally {
      lock.unlock();
    }
  }

  /*
   * Close the EntityManager and EntityManagerFactory.
   */
  @Override
  public void close(){
    // Close takes no lock and sets both fields to null, so the next getEntityManager call creates
    // a new factory and manager.
    if (_em != null){
      if (_em.isOpen())
        _em.close();
      _em = null;
    }
    
    if ( _emf != null){
      if (_emf.isOpen())
        _emf.close();
      _emf = null;
    }
      
  }
  
  /**
   * Rollback all changes.
   * 
   * This method rollback all the changes made within the transaction. Is
   * available only for non-managed persistence service.
   */
  protected void rollback() {
    try {
      lock.lock();
      EntityManager em = getEntityManager();
      // Under JTA a rollback is left to the container; only the context is cleared.
      if (!isManaged) {
        em.getTransaction().rollback();
      }
      if (scope == PersistenceContextType.TRANSACTION) {
          em.clear();   
      }
    } finally {
      lock.unlock();
    } 
  }

  @Override
  public void forceJpaUpdate() {
    try {
      // An empty begin/commit pair forces the provider to build its factory and, in AUTO_JPA mode,
      // synchronize the schema; errors are logged and not thrown.
      begin();
      commit();
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }
  }

  @Override
  public void executeDDL(String pDdl) {
    if (pDdl != null) {
      // The DDL text is split on every semicolon, so a semicolon inside a string literal also
      // splits a statement; empty pieces are skipped by executeNativeStatement.
      String[] statements = pDdl.split(";");
      for (String statement : statements) {
        LOG.debug("Executing ddl statement: {}", statement);
        executeNativeStatement(statement, false);
      }
    }
  }

  public void executeNativeStatement(String pStatement, boolean pIsSelect) {
    if (pStatement == null || pStatement.trim().isEmpty()) {
      return;
    }
    // Each statement runs in its own begin/commit; commit runs in finally even when the query
    // throws, so a failed statement in local mode is committed instead of rolled back.
    EntityManager em = begin();
    try {
      Query query = em.createNativeQuery(pStatement.trim());
      if (pIsSelect) {
        // Select results are read and then dropped; only the execution matters.
        query.getResultList();
      } else {
        query.executeUpdate();
      }
    } finally {
      commit();
    }

  }

  protected void assertActive() {
    String thread = Thread.currentThread().getName();
    assertTrue("No persistent context is associated with " + thread,
        _em != null);
    assertTrue("Persistent context " + _em + " associated with " + thread
        + " has been closed", _em.isOpen());
    // Only local transactions can be checked for activity; under JTA, an open context is enough.
    if (!isManaged) {
      assertTrue("Persistent context " + _em + " associated with " + thread
          + " has no active transaction", _em.getTransaction().isActive());
    }
  }

  public EntityManagerFactory getEntityManagerFactory() {
    if (_emf == null) {
      // The factory is built for the unit name passed to the constructor, or DEFAULT_UNIT_NAME if
      // none was given.
      _emf = Persistence.createEntityManagerFactory(unitName,
          getJpaProperties());
    }
    return _emf;
  }

  private Map getJpaProperties() {
    Map properties;
    // in case of AUTO_JPA we have to enable creation of foreign keys
    if (IbapInfo.getIbapSchemaUpdateMode() == SchemaUpdateMode.AUTO_JPA) {
      if (runsOnWeblogic()) {
        properties = Collections.singletonMap(
            "kodo.jdbc.SynchronizeMappings",
            "buildSchema(ForeignKeys=true)");
      } else {
        properties = Collections.singletonMap(
            "openjpa.jdbc.SynchronizeMappings",
            "buildSchema(ForeignKeys=true)");        
      }
    } else {
      properties = Collections.emptyMap();
    }
    return properties;
  }

  private boolean runsOnWeblogic() {
    // The server is detected by the class loader's class name containing "weblogic".
    return getClass().getClassLoader().getClass().getName()
        .contains("weblogic");
  }

  protected void assertTrue(String s, boolean p) {
    if (!p) {
      System.err.println(s);
      throw new RuntimeException(s);
    }
  }
}
