/*
 * Reads typed values from the current row of a JDBC result set for a query, relying on the base
 * class for the column lookups. The overridden getters call the base class and pass any
 * PersistenceException through unchanged. Any other exception is wrapped in a new
 * PersistenceException. There is no user context here.
 */
package com.fenterix.clerk.persistence.core.resultset;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Map;

public class LegacyPersistenceResultSet extends AbstractPersistenceResultSet {

	/**
	 * @param query
	 */
	public LegacyPersistenceResultSet(Query query,
			Map<URIRef, Object> parameters, MapSpace mapSpace) {
		super(query, parameters, mapSpace);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValue(Property prop) throws PersistenceException {
		try {
			// A PersistenceException from the base read is rethrown as is, and any other exception
			// is wrapped below, so callers only ever see a PersistenceException.
			return super.getValue(prop);
		} catch (PersistenceException ex) {
			throw ex;
		} catch (Exception e) {
			throw new PersistenceException("Exception obtaining the value", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element getValueAsElement(Property prop) throws PersistenceException {
		try {
			return super.getValueAsElement(prop);
		} catch (PersistenceException ex) {
			throw ex;
		} catch (Exception e) {
			throw new PersistenceException("Exception obtaining the value", e);
		}
	}

	public UserContext getUserContext() {
		// No user context exists for this result set, so every call throws.
		throw new UnsupportedOperationException();
	}

}
