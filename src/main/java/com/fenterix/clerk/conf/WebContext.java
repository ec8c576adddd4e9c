package com.fenterix.clerk.conf;

import com.fenterix.clerk.backbone.api.ScompProcessListener;
import com.fenterix.clerk.persistence.api.database.DatabaseListener;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.psm.api.PsmManagerListener;
import com.fenterix.clerk.scomp.CompListener;

import java.io.File;
import java.util.Collection;

/**
 * The Interface WebContext represent the deployed project in the web context
 * of the application server. A web context can host multiple DB application.
 */
public interface WebContext extends IndexListener, PsmManagerListener, CompListener, ScompProcessListener, DatabaseListener {

    /**
     * Gets the folder where the web context is saved.
     *
     * @return the folder This folder contains sub-folder of the version of the
     *         CRT application.
     */
    public File getFolder();

    /**
     * Gets the created DB application.
     *
     * @return the projects
     */
    public Collection<Project> getProjects();

    /**
     * Checks for projects.
     *
     * @return true, if successful
     */
    public boolean hasProjects();

    /**
     * Checks if web context have been loaded.
     *
     * @return true, if is loaded
     */
    public boolean isLoaded();

    /**
     * Load web context from file system.
     */
    public void load();

    /**
     * Checks for active DB application.
     *
     * @return true, if successful
     */
    public boolean hasActiveProject();

    /**
     * Gets the active project.
     *
     * @return the active project
     */
    public Project getActiveProject();

    /**
     * Gets the deploy properties.
     *
     * @return the deploy properties
     */
    public PropertyFile getDeployProperties();

    /**
     * Creates a new new DB application.
     *
     * @param psmFile
     *            the XMI file containing the PSM
     * @param generateProjectElements
     *            the generate project elements
     * @param useForScomp
     *            the use for scomp
     * @return the project_manager
     * @throws Exception
     *             the exception
     */
    public Project newProject(File psmFile, boolean generateProjectElements, boolean useForScomp) throws Exception;

    /**
     * Sets the active project.
     *
     * @param project
     *            the new active project
     */
    public void setActiveProject(Project project);

    /**
     * Gets a project with given the id.
     *
     * @param id
     *            the id of the project.
     * @return the project
     * @throws IllegalArgumentException
     */
    public Project getProject(String id) throws IllegalArgumentException;

    /**
     * Sets no active project.
     */
    public void setNoActiveProject();

    /**
     * Deletes a project. (Without dropping the database folder see {@link #deleteProjectDbFolder(Project)}).
     *
     * @param project
     *            the project
     * @return true, if successful
     */
    public boolean deleteProject(Project project);

    /**
     * Deletes the database folder of a project.
     * @param p
     *            the project whose database folder must be deleted
     * @return false if the folder cannot be deleted, otherwise true
     * @throws Exception
     */
    public boolean deleteProjectDbFolder(Project p) throws Exception;

    /**
     * Adds a listener for the creation and the deletion of the project.
     *
     * @param crtWebContextListener
     *            the listener to be added.
     */
    public void addListener(ProjectListener crtWebContextListener);

    /**
     * Removes a listener for the creation and the deletion of the project.
     *
     * @param crtWebContextListener
     *            the listener to be removed.
     */
    public void removeListener(ProjectListener crtWebContextListener);

    /**
     * Notifies the listener of a {@link ProjectEvent}.
     *
     * @param event
     *            the event to be notified.
     */
    public void notifyListeners(ProjectEvent event);

    /**
     * Gets the project handler.
     *
     * @param projectId
     *            the project id
     * @return the project handler
     */
    public ProjectHandler getProjectHandler(String projectId);

    /**
     * Checks for project handler.
     *
     * @param projectId
     * @return true if the project handler is found.
     */
    public boolean hasProjectHandler(String projectId);

    /**
     * Removes the project handler.
     *
     * @param projectId
     *            the project id
     */
    public void removeProjectHandler(String projectId);

    /**
     * Gets the brt info.
     *
     * @return the brt info
     */
    public BrtInfo getBrtInfo();

    /**
     * Gets the configuration schema management.
     *
     * @return the configuration schema management
     */
    public ConfigurationSchemaManagement getConfigurationSchemaManagement();

    /**
     * Sets the configuration schema management.
     *
     * @param cSchemaManagement
     *            the new configuration schema management
     */
    public void setConfigurationSchemaManagement(ConfigurationSchemaManagement cSchemaManagement);

    /**
     * Checks for master crt project.
     *
     * @return true, if successful
     */
    public boolean hasMasterProject();

    /**
     * Gets the master project id. The master project cannot be deleted or deactivated and is the single project that can do a full export.
     *
     * @return the master project id
     */
    public String getMasterProjectId();

    /**
     * Sets the master project id.
     *
     * @param masterProjectId
     *            the new master project id
     */
    public void setMasterProjectId(String masterProjectId);

    /**
     * Sets no master project. All the projects are not considered as the master project anymore.
     */
    public void setNoMasterProject();

    /**
     * Gets the persistence service used by all persistence units to communicate with all databases of all projects.
     *
     * @return the persistence service
     */
    public EntityManagerWrapper getPersistenceService();
}
