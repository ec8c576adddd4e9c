/*
 * Common shape of index events: the index that raised the event and its type.
 */
package com.fenterix.clerk.psm.api;

public interface IndexEvent {

    public Index getSource();
    
    public IndexEventType getType();
}
