package com.fenterix.clerk.conf;

import com.fenterix.clerk.conf.handler.ConfigurationHandler;

/**
 * Non-persistent project configuration giving access to the configuration
 * parts of a {@link Project} and some utility methods.
 *
 */
public interface ProjectHandler
{
  /**
   * Gives access to the handler behind the configuration parts listed below.
   */
  ConfigurationHandler getConfHandler();

  BrtVars getBrtVars();

  ScompAudit getScompAudit();

  DeployAudit getDeployAudit();

  GeneralConf getBrtConf();

  UiConf getUiConf();

  PimInfo getPimInfo();

  BpmnConf getBpmnEngineConf();

  LdapConf getLdapConf();

  PersistenceConf getPersistenceConf();

  AuthConf getAuthConf();

  WsConf getWsConf();

  WtcConf getWtcConf();
  
  MailConf getMailConf();

  JmsConf getJmsConf();

  ReportsConf getReportsConf();

  XmlRdfProcessingConf getXmlRdfProcessingConf();
  
  SlaveInfo getSlaveInfo();

  void createDefaultProject(String pProjectId);
}
