/*
 * Index event about a single unit entry; the unit and the type are required and must not be null.
 */
package com.fenterix.clerk.psm.api;

public class EntryEvent extends AbstractIndexEvent {

    private PsmUnit _psmUnit;
    private IndexEventType _type;

    public EntryEvent(Index pIndex, PsmUnit pPSMUnit, IndexEventType pType) {
        super(pIndex);
        _psmUnit = checkNonNull(pPSMUnit);
        _type = checkNonNull(pType);
        // Only ADD, REMOVE and MODIFY are accepted; LOAD and UNLOAD have their own event classes
        // with fixed types.
        if (_type == IndexEventType.LOAD || _type == IndexEventType.UNLOAD)
            throw new IllegalArgumentException("Invalid event type: " + _type);
    }
    
    public PsmUnit getPsmUnit() {
        return _psmUnit;
    }

    @Override
    public IndexEventType getType() {
        return _type;
    }

}
