package com.fenterix.clerk.persistence.api.core;

/**
 * Describes the type of data manipulation command which the {@link PersistenceStatement} can execute.
 */
public enum CommandType {

    /**
     * Each value selects the statement shape built by getPersistenceStatement.
     */
    INSERT,
    UPDATE,
    /**
     * Adds or removes a single property value, not the whole resource.
     */
    INSERT_PROP,
    DELETE_PROP,
    DELETE,
    /**
     * Inserts the row or updates it if it exists.
     */
    INSERT_UPDATE;
}
