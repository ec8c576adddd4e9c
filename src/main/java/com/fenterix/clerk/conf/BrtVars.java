package com.fenterix.clerk.conf;

/**
 * Persistent storage of the BRT variables.
 *
 */
public interface BrtVars {
    /**
     * Add BRT variable to storage.
     *
     * @param pId BRT variable to add
     * @param pValue String value of the BRT variable
     */
    void addVariable (String pId, String pValue);
    /**
     * Get BRT variable from storage.
     *
     * @param pId BRT variable to get
     * @return String value of the BRT variable pId
     */
    String getVariable (String pId);
}
