/*
 * Transaction whose statements come from a NativeStatementFactory. Each statement getter passes
 * this transaction to the factory, so the factory can reach its connection, context and user.
 * Overloads without an import-mode flag call the matching overload with false. executeDelete
 * routes through the context's query selector, again passing this transaction. deleteAll checks
 * several preconditions on the class, then issues plain DELETE statements for the class table and
 * each property table on the transaction's own connection.
 */
package com.fenterix.clerk.persistence.core.transaction;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.core.statement.NativeStatementFactory;
import com.fenterix.clerk.persistence.map.custom.AbstractNativeClass;
import com.fenterix.clerk.persistence.map.impl.HasTable;
import com.fenterix.clerk.persistence.map.impl.LegacyClass;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyInverseFunctional;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;
import com.fenterix.sw.elements.URIRef;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NativeTransactionImpl extends AbstractTransaction {

	private static Logger LOG = LoggerFactory.getLogger(NativeTransactionImpl.class);
	/**
	 * One factory per transaction, created in the constructor.
	 */
	private NativeStatementFactory factory;

	public NativeTransactionImpl(Connection connection, PersistenceContext persistenceContext, DatabaseType dbType, PersistenceConfiguration conf, UserContext userContext) {
		super(connection, persistenceContext, dbType, conf, userContext);
		this.factory = new NativeStatementFactory();
	}

	@Override
	public PersistenceStatement getPersistenceStatement(URIRef uriRef, CommandType type) throws PersistenceException {
		// Equivalent to the three-argument overload with importMode false.
		return getPersistenceStatement(uriRef, type, false);
	}

	public PersistenceStatement getPersistenceStatement(Property property, CommandType type, boolean importMode) throws PersistenceException {
		PersistenceStatement ps = null;
		// Statement construction for a single property is left wholly to the factory.
		ps = this.factory.getPersistenceStatement(property, this, type, importMode);
		return ps;
	}
	
	public PersistenceStatement getPersistenceStatement(URIRef uriRef, CommandType type, boolean importMode) throws PersistenceException {
		PersistenceStatement ps = null;
		ps = this.factory.getPersistenceStatement(uriRef, this, type, importMode);
		return ps;
	}

	@Override
	public PersistenceStatement getDeleteStatement(URIRef uriRef, boolean deletePublic, boolean deletePrivate) throws PersistenceException {
		PersistenceStatement ps = null;
		ps = this.factory.getDeleteStatement(uriRef, this, deletePublic, deletePrivate);
		return ps;
	}

	public PersistenceStatement getBlockStatement(URIRef uriRef, boolean blockPublic, boolean blockPrivate) throws PersistenceException {
		PersistenceStatement ps = null;
		ps = this.factory.getBlockStatement(uriRef, this, blockPublic, blockPrivate);
		return ps;
	}
	
	
	@Override
	public PersistenceStatement getPersistenceStatement(com.fenterix.clerk.persistence.map.impl.Class c, List<? extends Property> properties, CommandType type) throws PersistenceException {
		return this.getPersistenceStatement(c, properties, type, false);
	}

	public PersistenceStatement getPersistenceStatement(com.fenterix.clerk.persistence.map.impl.Class c, List<? extends Property> properties, CommandType type, boolean importMode) throws PersistenceException {
		PersistenceStatement ps = null;
		ps = this.factory.getPersistenceStatement(c, this, properties, type, importMode);
		return ps;
	}

	/**
	 * This overload does not reject unknown URIs itself; whatever the map space lookups return
	 * goes on to the factory unchanged.
	 */
	public PersistenceStatement getPersistenceStatement(URIRef rdfType, List<URIRef> properties, CommandType commandType, boolean importMode) throws PersistenceException {
		com.fenterix.clerk.persistence.map.impl.Class c = this.persistenceContext.getMapSpace().getClassByRuntimeUriRef(rdfType);
		List<Property> props = new ArrayList<Property>();
		for(URIRef p : properties){
			props.add(this.persistenceContext.getMapSpace().getPropertyByRuntimeUriRef(p));
		}
		return this.getPersistenceStatement(c, props, commandType, importMode);
	}

	public void executeDelete(URIRef csqlURI, Map<Object, Object> parameters, UserContext userContext) throws PersistenceException {
		// Passing this lets the delete query run through this transaction rather than on a
		// separate connection.
		this.persistenceContext.getQuerySelector().executeDeleteQuery(csqlURI, parameters, userContext, this);
	}

	/**
	 * Preconditions are checked in the order legacy, unknown, enumerated, private table,
	 * inverse-functional property, and each one rejects the call before any SQL is built.
	 */
	public void deleteAll(URIRef rdfType) throws PersistenceException {
		List<String> cSQL = new LinkedList<String>();
		com.fenterix.clerk.persistence.map.impl.Class res = this.persistenceContext.getMapSpace().getClassByRuntimeUriRef(rdfType);
		// A null lookup result is not a LegacyClass, so an unknown type falls through to the next
		// check.
		if (res instanceof LegacyClass)
			throw new UnsupportedOperationException("not supported for legacy class");
		
		if(res==null) throw new PersistenceException("unknown rdf type "+rdfType.getURI());
		// Enumerated classes are rejected with a PersistenceException.
		if(((NativeClass)res).getEnumerated()) throw new PersistenceException("unable to delete enumerated class "+rdfType.getURI());
		
		// A class that has a private class table is rejected.
		if(((AbstractNativeClass)res).getClassTable(VisibilityEnum.PRIVATE)!=null)
			throw new UnsupportedOperationException("not supported for private class");
		// A single inverse-functional object property anywhere in the class rejects the whole
		// call; this exception is thrown before the try, so it is not wrapped.
		for(Property prop : res.getProperties().getElements()){
			if(prop instanceof NativeObjectPropertyInverseFunctional){
				throw new UnsupportedOperationException("not supported for NativeObjectPropertyInverseFunctional");				
			}
		}
		try {
			// The public class table, when present, becomes the first DELETE.
			if(((AbstractNativeClass)res).getClassTable(VisibilityEnum.PUBLIC)!=null)				
				cSQL.add("DELETE FROM " + ((AbstractNativeClass)res).getClassTable(VisibilityEnum.PUBLIC).getOneName());
			// properties without an own table are skipped
			for(Property prop : res.getProperties().getElements()){
				// Only properties implementing HasTable add a statement.
				if(prop instanceof HasTable){					
					String tableName = ((HasTable)prop).getTable().getOneName(); 
					cSQL.add("DELETE FROM " + tableName);
				}
			}
			// One Statement runs the list in order. For example, a class with public table T and
			// two table-backed properties P1 and P2 runs DELETE FROM T, then the DELETE for P1's
			// table, then the DELETE for P2's table.
			Statement st = this.connection.createStatement();
			for (String sql : cSQL)
				st.execute(sql);
			// The statement is closed only after every DELETE has run.
			st.close();
		} catch (Exception e) {
			// Any exception in the try block, including SQL errors and class cast failures, is
			// wrapped as a PersistenceException.
			throw new PersistenceException("error in deleteAll", e);
		}
	}
}
