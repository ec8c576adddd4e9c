package com.fenterix.clerk.conf;

public interface DeployAudit {
    /**
     * Takes the persistence DDL script, the BPMN engine DDL script and the application mode
     * ("automatic" or "manual").
     */
    public void setDDLs(String pPersistenceDdl, String pBpmnDdl, String pApplicationMode);
}
