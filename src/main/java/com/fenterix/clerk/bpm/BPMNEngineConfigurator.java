/*
 * Reads and changes the BPMN engine setting kept in a Project's BPMN configuration. The project
 * must be set through the constructor or setProject before any other call, because every accessor
 * reads it. The engine is stored as a name string and mapped to and from BPMNEngineType constants.
 * Null arguments are rejected with IllegalArgumentException by checkNonNull.
 */
package com.fenterix.clerk.bpm;

import com.fenterix.clerk.conf.BPMNEngineType;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.Project;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPMNEngineConfigurator {

    private static Logger LOG = LoggerFactory.getLogger(BPMNEngineConfigurator.class);

    private Project _project;

    public BPMNEngineConfigurator() {
    }
    public BPMNEngineConfigurator(Project project) {
        _project = checkNonNull(project);
    }

    public void setProject(Project project) {
        _project = checkNonNull(project);
    }

    /**
     * Enum.valueOf matches constant names exactly, so a name that differs only in case also gives
     * null.
     */
    public BPMNEngineType getBPMNEngineType() {
        BPMNEngineType bpmnEngine = null;
        String engineName = _project.getBpmnConf().getBPMNEngine();
        try {
            bpmnEngine = BPMNEngineType.valueOf(engineName);
        } catch (Exception e) {
            // missing or unknown engine name yields null
        }
        return bpmnEngine;
    }

    public void setBPMNEngineType(BPMNEngineType bpmnEngineType) {
        checkNonNull(bpmnEngineType);
        _project.getBpmnConf().setBPMNEngine(bpmnEngineType.toString());
        LOG.debug("BPMNEngineType of the project '{}' successfully changed to: {}", _project.getName(), bpmnEngineType);
    }

    public boolean isBPMEEngineConfigured() {
        boolean isConfigured = _project.getBpmnConf().getBPMNEngine() != null;
        // Outside TEST mode a data source JNDI key is also required; in TEST mode a stored engine
        // name alone is enough.
        if (Mode.TEST != IbapInfo.getIbapMode()) {
            isConfigured = isConfigured && _project.getBpmnConf().getBPMNEngineDsJndiKey() != null;
        }
        return isConfigured;
    }

    public boolean isBPMEEngineNeeded() {
        return _project.getBpmnConf().isBPMNEngineNeeded();
    }

    public void removeBPMNEngineType() {
        _project.getBpmnConf().setBPMNEngine(null);
        // Logs the project folder's name, whereas setBPMNEngineType logs the project name.
        LOG.debug("BPMNEngineType of the project '{}' successfully removed ", _project.getFolder().getName());
    }

    /**
     * Returns its argument so a check and an assignment fit in one expression, as in the
     * constructor and setProject.
     */
    protected static <T> T checkNonNull(T t){
        if (t == null){
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }

}
