package com.fenterix.clerk.bpm;

import java.util.Map;

/**
 * Builds and updates the variable maps handed to process instances.
 */
public interface BPMNVarManager
{
    /**
     * Create the memory list for BPM vars
     * @param pProcessId
     * @return Map<String, Object>
     */
    Map<String, Object> initParams(String pProcessId);

    /**
     * @param pProcessId
     * @param pOriginalParams
     * @return Map<String, Object>
     */
    Map<String, Object> initParams(String pProcessId, Map<String, Object> pOriginalParams);

    /**
     * Update bpm artifact after get provider
     * @param pProcessId
     * @param pId
     * @param pParams
     */
    void updateBpmArtifacts(String pProcessId, String pId, Map<String, Object> pParams);

    /**
     * Update bpm artifact before start a new instance
     * @param pProcessId
     * @param pParams
     * @return Map<String, Object>
     */
    Map<String, Object> updateBpmArtifacts(String pProcessId, Map<String, Object> pParams);


    /**
     * @param pScript
     * @throws Exception
     */
    Map<String, Object> executeScript(String pScript) throws Exception;

}
