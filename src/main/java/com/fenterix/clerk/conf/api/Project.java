/*
 * Declares a project stored on disk: its root folder and named subfolders, node-specific
 * properties, metadata with a readability check, and a name and id. Projects are comparable, so
 * they can be sorted.
 */
package com.fenterix.clerk.conf.api;

import java.io.File;
import java.util.Properties;

/**
 * Represents a SCOMP project.
 * 
 */
public interface Project extends Comparable<Project> {
  public File getFolder();

  public File getFolder(String... subPath);

  public File getDbFolder();

  public File getEtcFolder();

  public PropertyFile geNodeSpecificProjectProperties();

  public File getPsmFolder();

  public File getDeployFolder();

  public File getPimFolder();

  public File getZipFolder();

  public boolean canReadMetadata();

  public Properties getMetadata();

  public boolean isLocal();

  /**
   * Unlike the folder getters, this declares a checked Exception that callers must handle.
   */
  public File obtainProjectDir() throws Exception;

  public String getName();

  public String getProjectId();

  public boolean isMaster();
}
