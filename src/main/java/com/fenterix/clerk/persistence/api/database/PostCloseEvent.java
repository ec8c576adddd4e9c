/*
 * Event fixed to POST_CLOSE; the constructor only passes the database path to the base class.
 */
package com.fenterix.clerk.persistence.api.database;

public class PostCloseEvent extends AbstractDatabaseEvent {

    public PostCloseEvent(String pDBPath) {
        super(pDBPath);
    }

    @Override
    public DatabaseEventType getType() {
        return DatabaseEventType.POST_CLOSE;
    }
}
