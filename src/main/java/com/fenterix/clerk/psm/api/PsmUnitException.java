/*
 * Checked exception that carries the id of the unit it concerns; every constructor takes that id
 * first and stores it, and the id is not checked for null.
 */
package com.fenterix.clerk.psm.api;

public class PsmUnitException extends Exception {

    private String _psmId;
    
    public PsmUnitException(String pPSMId) {
        super();
        _psmId = pPSMId;
    }

    public PsmUnitException(String pPSMId, Throwable cause) {
        super(cause);
        _psmId = pPSMId;
    }

    public PsmUnitException(String pPSMId, String message) {
        super(message);
        _psmId = pPSMId;
    }

    public PsmUnitException(String pPSMId, String message, Throwable cause) {
        super(message, cause);
        _psmId = pPSMId;
    }

    public String getPsmId() {
        return _psmId;
    }
}
