package com.fenterix.clerk.persistence.api.core;

import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.util.List;
import java.util.Map;

/**
 * Provide facilities for data manipulation with database on base of an persistence statements represented by
 * {@link PersistenceStatement}. Transactions following the design of JDBC transactions: they are closed by default and need to
 * be commited to get changes actually affect the database. In difference to JDBC all commands are atomic by default and can be
 * executed at any time or place, the transaction is used to ensure database consistency after the commit.
 *
 */
public
        interface CorePersistenceTransaction {

    /**
     * The caller must close each returned statement, even when an exception is thrown.
     */
    public PersistenceStatement getPersistenceStatement(URIRef pAbout, CommandType pCommandType) throws PersistenceException;

    /**
     * pRemoveWoParents and pOverrideOwnerShip control cascading removal and ownership checks.
     */
    public PersistenceStatement getDeleteStatement(URIRef pAbout, boolean pRemoveWoParents, boolean pOverrideOwnerShip) throws PersistenceException;

    /**
     * Takes the same flags as getDeleteStatement, but builds a statement that blocks the resource.
     */
    public PersistenceStatement getBlockStatement(URIRef pAbout, boolean pRemoveWoParents, boolean pOverrideOwnerShip) throws PersistenceException;

    public PersistenceStatement getPersistenceStatement(URIRef pRt, List<URIRef> pPropertiesList, CommandType pCommandType) throws PersistenceException;

    public PersistenceStatement getPersistenceStatement(com.fenterix.clerk.persistence.map.impl.Class pClass, List<? extends Property> pPropertiesList, CommandType pCommandType) throws PersistenceException;

    public void rollback() throws PersistenceException;

    /**
     * Returns the inserted abouts, mapped in the same way as getInsertedAbouts.
     */
    public Map<URIRef, URIRef> commit() throws PersistenceException;

    public PersistenceConfiguration getConfiguration();

    public UserContext getUserContext();

    /**
     * Removes every resource of the given class.
     */
    public void deleteAll(URIRef pNonPropsRt) throws PersistenceException;

    public void executeDelete(URIRef pRtClass, Map<Object, Object> pParamsMap, UserContext pUserContext) throws PersistenceException;

    public Map<URIRef, URIRef> getInsertedAbouts();

    public MapSpace getMapSpace();
}
