/*
 * Declares name-value project configuration with session variables, a desktop template and a
 * null-value representation. It can also generate DDL, check whether the configuration tables
 * exist and create defaults for a project id.
 */
package com.fenterix.clerk.conf.api;

/**
 * Represents the configuration table stored in the DB.
 * 
 */
public interface ProjectConf {
  public void setProperty(String name, String value);

  public String getProperty(String name);

  public String[] getSessionVarDisplayNames();

  public String[] getSessionVars();

  public String getDesktopTemplate();

  public void setDesktopTemplate(String desktopTemplate);

  public String generateDDLs() throws Exception;

  public boolean isConfigurationTablesPresent();

  public void createDefaultProjectConfiguration(String pProjectId);

  public String getDefaultNullValueRepresentation();

  public void setDefaultNullValueRepresentation(String fillerEmptyValues);
}
