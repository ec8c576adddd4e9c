/*
 * Index event with the fixed type LOAD that carries only its source index.
 */
package com.fenterix.clerk.psm.api;

public class LoadEvent extends AbstractIndexEvent {

    public LoadEvent(Index pIndex){
        super(pIndex);
    }
    
    @Override
    public IndexEventType getType() {
        return IndexEventType.LOAD;
    }
}
