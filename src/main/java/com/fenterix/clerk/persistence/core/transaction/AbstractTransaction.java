/*
 * Base for transactions that work on one JDBC connection together with the shared persistence
 * context, database type, configuration and user. A new transaction adds itself to the context's
 * active transaction collection and takes itself out again when commit or rollback finishes.
 * Either path also closes the connection, so each instance serves a single unit of work. While the
 * transaction is open, callers record the mapping from temporary subject URIs to the URIs actually
 * inserted, and commit hands that map back. The URI-based statement lookup resolves the type and
 * property URIs through the map space, then passes the resolved objects to the subclass's
 * class/property overload.
 */
package com.fenterix.clerk.persistence.core.transaction;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTransaction implements CorePersistenceTransaction {

	/**
	 * Used only by rollback, to log a failure it does not rethrow.
	 */
	private static Logger LOG = LoggerFactory.getLogger(AbstractTransaction.class);
	protected Connection connection;
	protected UserContext userContext;
	protected PersistenceContext persistenceContext;
	protected PersistenceConfiguration conf;
	/**
	 * Keys are temporary subject URIs and values are inserted ones; getInsertedAbouts and commit
	 * return this same map object.
	 */
	protected Map<URIRef, URIRef> insertedAbouts;
	protected DatabaseType dbType;
	
	public AbstractTransaction(Connection connection, PersistenceContext persistenceContext, DatabaseType dbType, PersistenceConfiguration conf, UserContext userContext){
		this.connection = connection;
		this.conf = conf;
		this.userContext = userContext;
		this.persistenceContext = persistenceContext;
		this.dbType = dbType;
		this.insertedAbouts = new HashMap<URIRef, URIRef>();
		// Registration runs in the super constructor, so the transaction is already in the active
		// set before any subclass constructor sets its own fields.
		this.persistenceContext.getActiveTx().add(this);
	}

	public DatabaseType getDatabaseType(){
		return this.dbType;
	}
	
	public void insertAbout(URIRef tempAbout, URIRef insertedAbout){
		// A repeated temporary URI replaces the earlier mapping.
		this.insertedAbouts.put(tempAbout, insertedAbout);
	}
	
	@Override
	public Map<URIRef, URIRef> getInsertedAbouts() {
		return insertedAbouts;
	}
	

	
	@Override
	public Map<URIRef, URIRef> commit() throws PersistenceException {
		try {
			// A failed commit surfaces as PersistenceException wrapping the SQLException.
			connection.commit();
			return this.insertedAbouts;
		} catch (SQLException e) {
			throw new PersistenceException("Exception doing commit", e);
		} finally {
			// Runs whether commit succeeds or fails, so after any commit attempt the connection is
			// closed and the transaction is deregistered; a failed commit cannot be retried on
			// this object.
			try {connection.close();} catch (Exception e1) {/*Ignored*/}
			this.persistenceContext.getActiveTx().remove(this);
		}
	}
	
	
	@Override
	public void rollback() throws PersistenceException {
		try {
			// A rollback error is only logged at warn level, so callers never see it even though
			// the method declares PersistenceException.
			connection.rollback();
		} catch (SQLException e) {
			LOG.warn("Exception doing rollback - Ignored", e);
		} finally {
			try {connection.close();} catch (Exception e1) {/*Ignored*/}
			this.persistenceContext.getActiveTx().remove(this);
		}

	}

	public PersistenceStatement getPersistenceStatement(URIRef rdfType, List<URIRef> properties, CommandType commandType) throws PersistenceException {
		// Fails before any property is resolved when the type is not in the map space.
		com.fenterix.clerk.persistence.map.impl.Class c = this.persistenceContext.getMapSpace().getClassByRuntimeUriRef(rdfType);
		if(c==null){
			throw new PersistenceException("unknown class "+rdfType);
		}
		List<Property> props = new ArrayList<Property>();
		// Properties keep the input order, and the first unknown URI aborts the call before any
		// statement is built; an empty list yields an empty property list.
		for(URIRef p : properties){
			Property prop = this.persistenceContext.getMapSpace().getPropertyByRuntimeUriRef(p);
			if(prop==null){
				throw new PersistenceException("unknown property "+p);
			}
			props.add(prop);
		}
		return getPersistenceStatement(c, props, commandType);
	}

	public UserContext getUserContext() {
		return userContext;
	}


	public Connection getConnection() {
		return connection;
	}

	@Override
	public PersistenceConfiguration getConfiguration() {
		return conf;
	}

	public PersistenceContext getPersistenceContext() {
		return persistenceContext;
	}

	@Override
	public MapSpace getMapSpace(){
		return this.persistenceContext.getMapSpace();
	}
}
