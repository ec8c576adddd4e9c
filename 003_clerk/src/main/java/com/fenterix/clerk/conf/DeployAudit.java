package com.fenterix.clerk.conf;

public interface DeployAudit {
    /**
     * Takes three DDL scripts: the automatic one, the create script and the drop script.
     */
    public void setDDLs(String pAuto, String pCrea, String pDrop);
}
