/*
 * Holds the database path for its subclasses, which only have to supply getType.
 */
package com.fenterix.clerk.persistence.api.database;

public abstract class AbstractDatabaseEvent implements DatabaseEvent {

    private String _dbPath;

    protected AbstractDatabaseEvent(String pDBPath) {
        _dbPath = pDBPath;

    }

    @Override
    public String getDBPath() {
        return _dbPath;
    }
}
