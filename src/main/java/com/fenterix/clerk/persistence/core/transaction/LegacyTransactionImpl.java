/*
 * Transaction variant that supplies no statements of its own. Each statement getter returns null,
 * and executeDelete and deleteAll return without doing anything. Connection handling, commit,
 * rollback and registration in the active transaction set come from AbstractTransaction.
 */
package com.fenterix.clerk.persistence.core.transaction;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class LegacyTransactionImpl extends AbstractTransaction {
	
	public LegacyTransactionImpl(Connection connection, PersistenceContext persistenceContext, DatabaseType dbType, PersistenceConfiguration conf, UserContext userContext){
		super(connection, persistenceContext, dbType, conf, userContext);
	}


	@Override
	public PersistenceStatement getPersistenceStatement(URIRef uriRef, CommandType commandType) throws PersistenceException {
		// Returns null for any URI and command type.
		return null;
	}


	/**
	 * Performs no delete and leaves the connection untouched.
	 */
	public void executeDelete(URIRef csqlURI, Map<Object, Object> parameters, UserContext userContext) throws PersistenceException {
	}

	public void deleteAll(URIRef rdfType) throws PersistenceException {
	}


	@Override
	public PersistenceStatement getPersistenceStatement(com.fenterix.clerk.persistence.map.impl.Class res, List<? extends Property> chain, CommandType commandType) throws PersistenceException {
		// The inherited URI-list lookup resolves the class and properties first and then calls
		// this method, so that path also ends in null.
		return null;
	}


	public PersistenceStatement getBlockStatement(URIRef uriRef, boolean blockPublic,
			boolean blockPrivate) throws PersistenceException {
		// Ignores both visibility flags and returns null.
		return null;
	}

	@Override
	public PersistenceStatement getDeleteStatement(URIRef uriRef, boolean deletePublic,
			boolean deletePrivate) throws PersistenceException {
		// Ignores both visibility flags and returns null.
		return null;
	}

}
