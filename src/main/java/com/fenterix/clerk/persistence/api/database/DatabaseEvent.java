/*
 * An event tied to one database path and a lifecycle type.
 */
package com.fenterix.clerk.persistence.api.database;

public interface DatabaseEvent {

    public DatabaseEventType getType();

    public String getDBPath();

}
