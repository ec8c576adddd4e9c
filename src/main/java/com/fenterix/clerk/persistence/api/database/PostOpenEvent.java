/*
 * Event fixed to POST_OPEN; the constructor only passes the database path to the base class.
 */
package com.fenterix.clerk.persistence.api.database;

public class PostOpenEvent extends AbstractDatabaseEvent {

    public PostOpenEvent(String pDBPath) {
        super(pDBPath);
    }

    @Override
    public DatabaseEventType getType() {
        return DatabaseEventType.POST_OPEN;
    }
}
