package com.fenterix.clerk.conf.api;

/**
 * Provides information on deployment artifacts.
 */
public interface DeployAudit {

    /**
     * Set DDLs commands which were performed at the deployment.
     * @param persistenceDDL persistence ddl
     * @param confDDL configuration ddl
     * @param bpmnDDL bpmn ddl
     */
    public void setDDLs(String persistenceDDL, String confDDL, String bpmnDDL);
}
