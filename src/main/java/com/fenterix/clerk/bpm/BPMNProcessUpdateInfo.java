/*
 * Mutable holder of two string lists about processes, returned by BPMNEngine.configureCamel and
 * accepted by BPMNDeployer.loadInformationDlg.
 */
package com.fenterix.clerk.bpm;

import java.util.List;

public class BPMNProcessUpdateInfo {

    private List<String> _processesToChange;
    private List<String> _processesWithoutInit;

    /**
     * 
     * @param pProcessesToChange
     * @param pProcessesWithoutInit
     */
    public BPMNProcessUpdateInfo(List<String> pProcessesToChange, List<String> pProcessesWithoutInit) {
        // Stores the given list references as passed, so later changes by the caller show through
        // the getters; null lists are accepted.
        _processesToChange = pProcessesToChange;
        _processesWithoutInit = pProcessesWithoutInit;
    }


    /**
     * @return List<String>
     */
    public List<String> getProcessesToChange() {
        // Returns the stored list itself, not a copy, so a caller that modifies it changes this
        // object's state.
        return _processesToChange;
    }


    /**
     * @param pProcessesToChange
     */
    public void setProcessesToChange(List<String> pProcessesToChange) {
        this._processesToChange = pProcessesToChange;
    }


    /**
     * @return List<String>
     */
    public List<String> getProcessesWithoutInit() {
        return _processesWithoutInit;
    }


    /**
     * @param pProcessesWithoutInit
     */
    public void setProcessesWithoutInit(List<String> pProcessesWithoutInit) {
        this._processesWithoutInit = pProcessesWithoutInit;
    }

    
    

}
