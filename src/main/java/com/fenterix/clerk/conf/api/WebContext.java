package com.fenterix.clerk.conf.api;

import java.io.File;
import java.util.Collection;

/**
 * Represents a collection of SCOMP projects in the file system.
 * 
 */
public interface WebContext {
  /**
   * Folder holding the SCOMP projects of this context.
   */
  public File getFolder();

  public Collection<Project> getProjects();

  public boolean hasProjects();

  public boolean isLoaded();

  public void load();

  public boolean hasActiveProject();

  /**
   * Use hasActiveProject() first; no active project may be set.
   */
  public Project getActiveProject();

  public PropertyFile getDeployProperties();

  /**
   * Builds a project from a folder, optionally creating it and making it the active project.
   */
  public Project newProject(File folder, boolean create, boolean active) throws Exception;

  public void setActiveProject(Project project);

  /**
   * Throws IllegalArgumentException when no project has the given id.
   */
  public Project getProject(String projectId) throws IllegalArgumentException;

  public void setNoActiveProject();

  /**
   * Returns whether deletion succeeded; listeners get deletion start and end events.
   */
  public boolean deleteProject(Project project);

  public boolean deleteProjectDbFolder(Project project);

  /**
   * Adds a project listener.
   * 
   * @param listener the listener to add.
   */
  public void addListener(ProjectListener listener);

  /**
   * Removes a project listener.
   * 
   * @param listener the listener to remove.
   */
  public void removeListener(ProjectListener listener);

  /**
   * Notifies a project event to all the registered listeners.
   * 
   * @param event the notified event.
   */
  public void notifyListeners(ProjectEvent event);

}
