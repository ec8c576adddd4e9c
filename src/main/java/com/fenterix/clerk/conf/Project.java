/*
 * Declares access to one project's configuration: its folder and named subfolders, node-specific
 * properties, metadata, audits, variables, and one accessor per configuration area (general, UI,
 * BPMN, LDAP, mail, persistence, auth, web services, WTC, JMS, XML/RDF, reports, slave info).
 * Projects are Comparable, and each has a name and project id and reports whether it is local or
 * master.
 */
package com.fenterix.clerk.conf;

import java.io.File;
import java.util.Properties;

/**
 * Main access class for all configuration data of a project.
 *
 */
public interface Project extends Comparable<Project>
{
  File getFolder();

  File getFolder(String... pSubDirs);

  File getDbFolder();

  File getEtcFolder();
  
  PropertyFile geNodeSpecificProjectProperties();

  File getPsmFolder();

  File getDeployFolder();

  File getPimFolder();

  File getZipFolder();

  boolean canReadMetadata();

  Properties getMetadata();

  boolean isLocal();

  ScompAudit getScompAudit();

  DeployAudit getDeployAudit();

  BrtVars getBrtVars();

  GeneralConf getConf();

  UiConf getUiConf();

  PimInfo getInfo();

  BpmnConf getBpmnConf();

  LdapConf getLdapConf();

  MailConf getMailConf();

  PersistenceConf getPersistenceConf();

  AuthConf getAuthConf();

  WsConf getWsConf();

  WtcConf getWtcConf();

  JmsConf getJmsConf();

  XmlRdfProcessingConf getXmlRdfProcessingConf();

  ReportsConf getReportsConf();
  
  SlaveInfo getSlaveInfo();

  File obtainProjectDir() throws Exception;

  String getName();

  String getProjectId();

  boolean isMaster();
}
