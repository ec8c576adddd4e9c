package com.fenterix.clerk.persistence.api.core;

import com.fenterix.clerk.persistence.map.impl.Property;

import java.util.List;

/**
 * The persistence statement wraps {@link java.sql.PreparedStatement} used for data manipulation commands. Following each create
 * statement needs to be closed, even exception is thrown.
 */
public
        interface PersistenceStatement {

    /**
     * Binds the next parameter in sequence; the indexed overload binds at position i.
     */
    void setValue(Object pValue) throws PersistenceException;

    void setValue(Object pValue, int i) throws PersistenceException;

    void setValues(List<Object> pValues) throws PersistenceException;

    void execute() throws PersistenceException;

    /**
     * Clears the bound values so the statement can be reused.
     */
    void reset() throws PersistenceException;

    List<Property> getProperties();

    com.fenterix.clerk.persistence.map.impl.Class getMapClass();

    /**
     * Must be called even after a failed execute.
     */
    void close();

}
