package com.fenterix.clerk.conf.api;

/**
 * Contains the objects that can be audited by the SCOMP utility class.
 * 
 */
public interface ScompAudit {
  /**
   * Sets the DDL of the persistence layer of this project.
   * 
   * @param pDDL the DDL of the persistence layer.
   */
  public void setPersistenceDDL(String pDDL);

  /**
   * Sets the DDL of the configuration tables of this project.
   * 
   * @param pDDLConf the DDL of the configuration tables.
   */
  public void setConfDDL(String pDDLConf);

  /**
   * Sets the report file of BPMN Engine of this project.
   * 
   * @param pBpmnReport the report file of BPMN Engine.
   */
  public void setBpmnDDL(String pBpmnReport);
}
