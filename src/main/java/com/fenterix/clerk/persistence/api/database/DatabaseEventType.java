/*
 * The four phases reported before and after a database opens or closes.
 */
package com.fenterix.clerk.persistence.api.database;

public enum DatabaseEventType {

    PRE_OPEN, POST_OPEN, PRE_CLOSE, POST_CLOSE
};
