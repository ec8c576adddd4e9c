/*
 * Declares CSV-driven write operations for a transaction. Each operation reads its data from an
 * InputStream and writes a log to an OutputStream; the target is given either as a Class with a
 * list of Property values, as a URIRef, or, in the UsingHeaders variants, by the stream itself.
 * Inserts, updates, deletes and single-property inserts and deletes follow this pattern, and
 * rollback or commit end the work. getCoreTransaction exposes the underlying core transaction.
 */
package com.fenterix.clerk.persistence.api.csv;

import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.map.impl.Class;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface CsvTransaction {

    public void insert(InputStream in, Class classId, List<Property> properties, OutputStream log) throws PersistenceException;

    public void insert(InputStream in, URIRef reference, OutputStream log) throws PersistenceException;

    /**
     * Only the header variants of insert, update and insert-or-update take the delete flag.
     */
    public void insertUsingHeaders(InputStream in, boolean delete, OutputStream log) throws PersistenceException;

    public void update(InputStream in, Class classId, List<Property> properties, OutputStream log) throws PersistenceException;

    public void update(InputStream in, URIRef reference, OutputStream log) throws PersistenceException;

    public void updateUsingHeaders(InputStream in, boolean delete, OutputStream log) throws PersistenceException;

    public void insertOrUpdateUsingHeaders(InputStream in, boolean delete, OutputStream log) throws PersistenceException;

    public void delete(InputStream in, Class classId, OutputStream log) throws PersistenceException;

    public void deleteUsingHeaders(InputStream in, OutputStream log) throws PersistenceException;

    /**
     * Property variants name a single Property rather than a list.
     */
    public void insertProperty(InputStream in, Class classId, Property propertyId, OutputStream log) throws PersistenceException;

    public void insertPropertyUsingHeaders(InputStream in, OutputStream log) throws PersistenceException;

    public void deleteProperty(InputStream in, Class classId, Property propertyId, OutputStream log) throws PersistenceException;

    public void deletePropertyUsingHeaders(InputStream in, OutputStream log) throws PersistenceException;

    public void rollback() throws PersistenceException;

    public void commit() throws PersistenceException;

    public CorePersistenceTransaction getCoreTransaction();
}
