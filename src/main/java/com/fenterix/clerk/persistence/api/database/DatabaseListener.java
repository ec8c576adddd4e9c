/*
 * Callback implemented by code that wants database lifecycle events delivered.
 */
package com.fenterix.clerk.persistence.api.database;

public interface DatabaseListener {

    public void onEvent(DatabaseEvent event);
}
