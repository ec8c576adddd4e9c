/*
 * Read-only cursor over a query result, holding the Query, its parameters, the user context and
 * the underlying JDBC ResultSet. A caller moves through rows with next() and reads the current row
 * by csql bean Property, by csql property as a String or URIRef, or as a whole row with readRow().
 * Each value can be read as an Object, as an Element, or as a String formatted by a
 * PersistenceConfiguration. The result set is opened when handed out and must be closed with
 * close() once the caller is done.
 */
package com.fenterix.clerk.persistence.api.core;

import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * An opened {@link java.sql.ResultSet}, connected to the {@link  CorePersistenceManager}. Should be closed after the end of
 * use.
 */
public
        interface PersistenceResultSet {

    public Query getQuery();

    public Map<URIRef, Object> getParameters();

    public ResultSet getResultSet();

    /**
     * Reports whether a JDBC ResultSet is attached, so a caller can test this before calling
     * getResultSet().
     */
    public boolean hasResultSet();

    public UserContext getUserContext();

    public void close() throws PersistenceException;

    public boolean next() throws PersistenceException;

    public URIRef getResource() throws PersistenceException;

    public String getResourceAsString() throws PersistenceException;

    public Object getValue(Property pProperty) throws PersistenceException;

    public Object getValueByCsqlProperty(String pCsqlPropertyString) throws PersistenceException;

    public Object getValueByCsqlProperty(URIRef pCsqlProperty) throws PersistenceException;

    public Element getValueAsElementByCsqlProperty(URIRef pCsqlProperty) throws PersistenceException;

    public String getValueAsStringByCsqlProperty(URIRef pCsqlProperty, PersistenceConfiguration pConfiguration) throws PersistenceException;

    public Element getValueAsElement(Property pProperty) throws PersistenceException;

    public String getValueAsString(Property pProperty, PersistenceConfiguration pConfiguration) throws PersistenceException;

    /**
     * Returns a list rather than a single value, for properties that can hold several values for
     * the current resource.
     */
    public List<Object> getValues(URIRef pProperty) throws PersistenceException;

    public List<Element> getValuesAsElements(URIRef pProperty) throws PersistenceException;

    public List<Object> readRow() throws PersistenceException;

}
