package com.fenterix.clerk.bpm;

import java.util.List;

/**
 * Runtime task operations addressed by process id.
 */
public interface BPMNTaskManager
{
    /**
     * @param pProcessId
     * @param pVarName
     * @return Object
     */
    Object getVariable(String pProcessId, String pVarName);

    /**
     * @param pProcessId
     * @param pVarName
     * @param pVarValue
     */
    void setVariable(String pProcessId, String pVarName, Object pVarValue);

    /**
     * @param pProcessId
     * @param pTaskId
     * @return List<String> errors
     */
    List<String> deleteTask(String pProcessId, String pTaskId);

    /**
     * @param pProcessId
     * @param pAdditionalExecutions
     */
    void finishExecutions(String pProcessId, List<String> pAdditionalExecutions);

    /**
     * @param pProcessId
     * @param pEntrevenId
     */
    String getPushPolicyResult(String pProcessId, String pEntrevenId);
}
