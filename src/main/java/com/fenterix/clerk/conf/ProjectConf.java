/*
 * Declares project settings: string properties by key, session variables and their display names
 * as arrays, a desktop template, a default null value representation, DDL generation, a
 * configuration table check and default configuration creation.
 */
package com.fenterix.clerk.conf;

/**
 * The project configuration.
 *
 */
public interface ProjectConf
{
  void setProperty(String pKey, String pValue);

  String getProperty(String pKey);

  String[] getSessionVarDisplayNames();

  String[] getSessionVars();

  String getDesktopTemplate();

  void setDesktopTemplate(String pDesktopTemplate);

  String getDefaultNullValueRepresentation();

  void setDefaultNullValueRepresentation(String pDefaultNullValueRepresentation);

  String generateDDLs() throws Exception;

  boolean isConfigurationTablesPresent();

  void createDefaultProjectConfiguration(String pProjectId);
}
