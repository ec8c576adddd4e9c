package com.fenterix.clerk.conf;

/**
 * Records the DDL text that comes with the current caf, one setter for each of the three schemas.
 */
public interface ScompAudit {
    /**
     * Set the persistence DDL commands which were delivered with the current caf.
     * @param persistenceDDL persistence ddl
     */
    public void setPersistenceDDL(String persistenceDDL);

    public void setConfDDL(String confDDL);

    public void setBpmnDDL(String bpmnDDL);
}
