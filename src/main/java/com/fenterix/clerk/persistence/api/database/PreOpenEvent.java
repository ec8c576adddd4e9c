/*
 * Event fixed to PRE_OPEN; the constructor only passes the database path to the base class.
 */
package com.fenterix.clerk.persistence.api.database;

public class PreOpenEvent extends AbstractDatabaseEvent {

    public PreOpenEvent(String pDBPath) {
        super(pDBPath);
    }

    @Override
    public DatabaseEventType getType() {
        return DatabaseEventType.PRE_OPEN;
    }
}
