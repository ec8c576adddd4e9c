/*
 * Event fixed to PRE_CLOSE; the constructor only passes the database path to the base class.
 */
package com.fenterix.clerk.persistence.api.database;

public class PreCloseEvent extends AbstractDatabaseEvent {

    public PreCloseEvent(String pDBPath) {
        super(pDBPath);
    }

    @Override
    public DatabaseEventType getType() {
        return DatabaseEventType.PRE_CLOSE;
    }
}
