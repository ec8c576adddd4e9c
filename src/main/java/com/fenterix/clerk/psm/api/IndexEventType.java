/*
 * Kinds of index event; LOAD and UNLOAD belong to LoadEvent and UnloadEvent, and EntryEvent
 * rejects them.
 */
package com.fenterix.clerk.psm.api;

public enum IndexEventType {
    LOAD,
    UNLOAD,
    ADD,
    REMOVE,
    MODIFY
}
