/*
 * Keeps the set of projects found as subfolders of a web application folder, tracks which one is
 * active (its folder path saved under "projectFolder" in deploy.properties) and which one is
 * master (kept through BrtInfo outside TEST mode), and creates and deletes projects. Creation and
 * deletion go through ProjectHandler and BrtInfo caches that are built lazily on one shared
 * EntityManagerWrapper. In TEST mode these operations send start and end events to registered
 * ProjectListeners. Index, PSM manager, comp and scomp process events load a project's
 * configuration handlers, and a database pre-close event closes the persistence service.
 * getProjects returns an empty list until load runs; newProject calls load itself when needed.
 */
package com.fenterix.clerk.conf;

import com.fenterix.clerk.backbone.api.ScompProcessEvent;
import com.fenterix.clerk.commons.FileUtils;
import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.conf.cache.CacheCleaner;
import com.fenterix.clerk.conf.events.ConfEnd;
import com.fenterix.clerk.conf.events.ConfStart;
import com.fenterix.clerk.conf.events.DeletionEnd;
import com.fenterix.clerk.conf.events.DeletionStart;
import com.fenterix.clerk.conf.groovy.GroovyConfigurationHandler;
import com.fenterix.clerk.conf.jpa.Ibap_Project;
import com.fenterix.clerk.conf.schema.ConfigurationDDLGenerator;
import com.fenterix.clerk.conf.schema.ConfigurationSchemaManagementImpl;
import com.fenterix.clerk.conf.service.PersistenceService;
import com.fenterix.clerk.conf.service.ProjectHandlerImpl;
import com.fenterix.clerk.conf.service.impl.BrtInfoImpl;
import com.fenterix.clerk.persistence.api.database.DatabaseEvent;
import com.fenterix.clerk.persistence.api.database.DatabaseListener;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.clerk.scomp.CompEvent;
import com.fenterix.project.impl.utils.LoadFiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.PersistenceContextType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebContextImpl implements WebContext, DatabaseListener  {
	private static Logger LOG = LoggerFactory.getLogger(WebContextImpl.class);
	/**
	 * Cache key for the single BrtInfo used outside TEST mode; in TEST mode each project id gets
	 * its own entry in _brtInfos.
	 */
	private static final String NOTTEST_BRTINFO_HANDLER = "NOTTEST_BRTINFO_HANDLER";  
	/**
	 * Root folder; every subdirectory except "skins" is treated as a project.
	 */
	private File _folder;
	/**
	 * deploy.properties in the root folder; its "projectFolder" property holds the active
	 * project's absolute folder path, which load reads back.
	 */
	private PropertyFile _deployProperties;
	private Project _activeProject;
	/**
	 * Set from BrtInfo by load outside TEST mode; in TEST mode the setters ignore it, so it keeps
	 * whatever value it already had.
	 */
	private String _masterProjectId;
	/**
	 * Keyed by absolute folder path, not by project id; null until load runs.
	 */
	private Map<String,Project> _projects;
	/**
	 * True only after a load that threw nothing, so newProject retries load after a failure.
	 */
	private boolean _loaded;
	
	/**
	 * Created lazily by getPersistenceService and shared by every handler and BrtInfo.
	 */
	EntityManagerWrapper _persistenceService;
	
	/**
	 * Copied before each notification, so a listener may add or remove listeners inside onEvent
	 * without breaking the loop.
	 */
	private List<ProjectListener> _listeners = new ArrayList<ProjectListener>(1);
	/**
	 * Handlers keyed by project id; access is synchronized.
	 */
	private final Map<String,ProjectHandler> _persistProjectsHandlers = new HashMap<String, ProjectHandler>();
	private final Map<String,BrtInfo> _brtInfos = new HashMap<String, BrtInfo>();	
	
	private ConfigurationSchemaManagementImpl _configurationSchemaManagement;
	private ConfigurationDDLGenerator _configurationDDLGenerator;
	
	/**
	 * New context, projects not loaded
	 * @param pFolder Must be not null
	 * @throws IOException 
	 */
	public WebContextImpl ( File pFolder )
					throws IOException {
		// checkNonNull throws IllegalArgumentException on null, so a context always has a folder.
		_folder = checkNonNull(pFolder);
		_deployProperties = new PropertyFile( new File(_folder,"deploy.properties"));
	}

	/**
	 * Load projects from folder: find and load all projects
	 * that can be found under root web application folder
	 */
	public void load () {
		// Any failure is logged and leaves _loaded false instead of propagating.
		try {
			// Recall that this method is (re)initializing
			// the set of projects for the application,
			// thus discarding any existing project not
			// represented in the projects folder.
			if (Mode.TEST != IbapInfo.getIbapMode()) {
				// In TEST mode getBrtInfo needs an active project and throws without one, so the
				// master id is read only outside TEST mode.
				_masterProjectId = getBrtInfo().getMasterProjectId();
			}
			// Rebuilding the map creates new ProjectImpl instances, so the active project is
			// looked up again from the saved path below.
			loadProjects();
			String projectFolderPath = _deployProperties.getProperty("projectFolder");
			if (projectFolderPath != null
							&& projectFolderPath.length() != 0) {
				File projectFolder = new File(projectFolderPath);
				// A saved path that is missing or unreadable clears the active project and removes
				// the property; a readable folder that is not among the loaded projects leaves the
				// active project null.
				if (projectFolder.exists()
								&& projectFolder.isDirectory()
								&& projectFolder.canRead()) 
					_activeProject = _projects.get(projectFolder.getAbsolutePath());
				else setNoActiveProject();
			}
			_loaded = true;
		} catch (Exception e) {
			LOG.error("Can't LOAD projects and SET active project", e);
			_loaded = false;
		}
	}

	// Load projects (find all  projects that can be found under root web application
	// folder)
	 
	private void loadProjects () {
		File[] files = _folder.listFiles();
		_projects = new HashMap<String,Project>();
		for (File f : files) {
			// Each non-"skins" subdirectory becomes a ProjectImpl, whatever it contains.
			if ( f.isDirectory() && !"skins".equals(f.getName()) ) {
				_projects.put( f.getAbsolutePath(), new ProjectImpl(f,this) );
			}
		}
	}

	/**
	 * Same filter as loadProjects but reads the disk directly, so it works before load; it stops
	 * at the first match.
	 */
	public boolean hasProjects () {
		boolean hasProjects = false;
		File[] files = _folder.listFiles();
		for (File f : files) {
			if ( f.isDirectory() && !"skins".equals(f.getName()) ) {
				hasProjects = true;
				break;
			}
		}
		return hasProjects;
	}

	public Project getProject ( String path )
					throws IllegalArgumentException {
		// The path is made absolute so relative and absolute spellings of one folder match the map
		// key; a missing, unreadable or unloaded folder gives IllegalArgumentException.
		File projectFolder = new File(path);
		if (projectFolder.exists()
						&& projectFolder.isDirectory()
						&& projectFolder.canRead()) {
			Project p = _projects.get(projectFolder.getAbsolutePath());
			if (p == null) throw new IllegalArgumentException("Invalid path" + path);
			return p;
		} else {
			throw new IllegalArgumentException("Invalid path" + path);
		}
	}

	@Override
	public File getFolder () { return _folder; }

	public Collection<Project> getProjects () {
		// The values view reflects later puts and removes on the map.
		return _projects != null ?
				_projects.values() :
				Collections.<Project>emptyList();
	}
	
	public boolean isLoaded () { return _loaded; }

	@Override
	public boolean hasActiveProject () { return _activeProject != null; }

	@Override
	public Project getActiveProject () {
		// Throws IllegalStateException when no project is active.
		return getActiveProject(true);
	}

	public void setNoActiveProject () {
		_deployProperties.remove("projectFolder");
		_activeProject = null;
		// Changing the active project closes the persistence service. Its next use reopens it
		// on the database then served.
		closePersistenceService();
	}

	public void setActiveProject ( Project pProject ) {
		_deployProperties.setProperty("projectFolder",
						checkNonNull(pProject).getFolder().getAbsolutePath());
		_activeProject = pProject;
		// Same reason as setNoActiveProject: the persistence service is reopened for the new
		// project on next use.
		closePersistenceService();
	}

	@Override
	public boolean hasMasterProject () { return _masterProjectId != null; }

	@Override
	public String getMasterProjectId () { return _masterProjectId; }

	@Override
	public void setMasterProjectId ( String pProjectId ) {
			// Ignored in TEST mode; outside it the id is written to BrtInfo first, then cached.
			if (Mode.TEST != IbapInfo.getIbapMode()) {
				getBrtInfo().setMasterProjectId(checkNonNull(pProjectId));
				_masterProjectId = pProjectId;
			}
	}

	public void setNoMasterProject () {
			if (Mode.TEST != IbapInfo.getIbapMode()) {
				getBrtInfo().setMasterProjectId(null);
				_masterProjectId = null;
			}
	}

	public PropertyFile getDeployProperties () {
		return _deployProperties;	
	} 

	/**
	 * Active and master references are cleared first, then persistence records and caches, then
	 * files; TEST mode brackets the work with DeletionStart and DeletionEnd.
	 */
	public boolean deleteProject ( Project pProject ) {
		boolean deleted = false;
		String projectId = checkNonNull(pProject).getProjectId();
		// reset active and master project if they are the deleted one
		if ( hasActiveProject() &&
						getActiveProject().equals(pProject) ) {
			setNoActiveProject();
		}
		if ( hasMasterProject() &&
						getMasterProjectId().equals(projectId) ) {
			setNoMasterProject();
		}

		if (Mode.TEST == IbapInfo.getIbapMode()) {
			notifyListeners(new DeletionStart(pProject.getDbFolder().getAbsolutePath()));
		}
		// A failure while removing persistence records is only logged, so the folder is still
		// deleted.
		try {
			if (IbapInfo.getIbapMode() != Mode.TEST) {
				// A master project drops its Ibap_Project through its handler; any other project
				// drops its slave info entry.
				if (pProject.isMaster()) {
					((ProjectHandlerImpl)getProjectHandler(projectId)).removeIbapProject();	
				} else {
					pProject.getSlaveInfo().removeSlaveInfo(projectId);
				}
			} 				
			// Update structures with persistence info
			removeProjectHandler(projectId);
 		  // Outside TEST mode this drops the shared BrtInfo, so the next getBrtInfo builds a fresh
 		  // one.
 		  removeBrtInfo(projectId);			
		} catch (Exception e) {
			LOG.error(e.getMessage(),e);
		}

		// Now delete filesystem artifacts
		deleted = ( (ProjectImpl) pProject).delete();
		if ( Mode.TEST == IbapInfo.getIbapMode()) {
			notifyListeners(new DeletionEnd());
		}
		// If the files could not be deleted, the project stays registered.
		if (deleted)
			_projects.remove(pProject.getFolder().getAbsolutePath());

		return deleted;
	}

	/**
	 * Acts only in TEST mode and otherwise returns false: it saves the stored Ibap_Project,
	 * empties the db folder, recreates the configuration tables, replaces the cached handler and
	 * writes the saved Ibap_Project back into the emptied database.
	 */
	public boolean deleteProjectDbFolder ( Project pProject ) throws Exception {
		boolean deleted = false;

		if ( Mode.TEST == IbapInfo.getIbapMode()) {
			File dbFolder = pProject.getDbFolder();
			String projectId = pProject.getProjectId();
			String projectDbFolderPath = dbFolder.getAbsolutePath();
			notifyListeners(new ConfStart(pProject.getProjectId(), projectDbFolderPath));
			
			ProjectHandlerImpl projectHandler = (ProjectHandlerImpl) getProjectHandler(projectId);
			// Read before the database files go, so it can be persisted again afterwards.
			Ibap_Project ibapProject = projectHandler.getIbapProject();

			if (ibapProject == null) {
				// A project with no stored Ibap_Project stops here, before any file is deleted.
				throw new NoSuchProjectException(projectId);
			}
			
			notifyListeners(new DeletionStart(projectDbFolderPath));
			
			// delete folder content (db files)
			deleted = FileUtils.deleteFolderContent(dbFolder, dbFolder);
			// A failed emptying ends with DeletionEnd instead of the ConfStart/ConfEnd pair.
			if (deleted) {
				notifyListeners(new ConfStart(pProject.getProjectId(), projectDbFolderPath));
				// create necessary tables in the cleaned db
				_configurationSchemaManagement.ensureConfTablesCreated(true);
				// clean up datastructures
				removeProjectHandler(projectId);
				((ProjectImpl)pProject).setProjectHandler(null);
				
				projectHandler = (ProjectHandlerImpl) getProjectHandler(projectId);
				((ProjectImpl)pProject).setProjectHandler(projectHandler);
				if (ibapProject != null) {
					projectHandler.persistIbapProject(ibapProject); 
				} else {
					projectHandler.createDefaultProject(pProject.getName());
					removeBrtInfo(projectId);
					getBrtInfo(projectId).createIbapBrtInfo();
				}
				notifyListeners(new ConfEnd(projectDbFolderPath));
			} else {
				notifyListeners(new DeletionEnd());
			}
		}
		return deleted;
	}
	
	/**
	 * Returns its argument so callers can check and use it in one expression.
	 */
	private static <T> T checkNonNull ( T t ) {
		if (t == null) throw new IllegalArgumentException("Null not allowed");
		return t;
	}

	private static void noActiveProject () {
		throw new IllegalStateException("No active project has been set");
	}

	/**
	 * With pRaiseException false this returns null instead of throwing.
	 */
	private Project getActiveProject ( boolean pRaiseException ) {
		if ( pRaiseException && _activeProject == null) noActiveProject();
		return _activeProject;
	}
	
	/**
	 * Compares project ids only; folder name clashes are handled by generateProjectFolder.
	 */
	private boolean checkProjectAlreadyExists(String pProjectId) {
		boolean exist = false;
		for (Project project: getProjects()) {
			if (project.getProjectId().equals(pProjectId)) {
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	/**
	 * Example: baseName "sales" with "sales" and "sales1" present tries sales, sales1, then sales2
	 * and returns it; the folder is not created here.
	 */
	private File generateProjectFolder(String baseName) {
		int counter = 1;
		File candidate = new File(getFolder(), baseName);
		while (candidate.exists()) {
			candidate = new File(getFolder(), baseName + counter);
			counter ++;
		}
		return candidate;
	}

	/**
	 * In TEST mode every new project is master; otherwise only when BrtInfo holds a null or empty
	 * master id.
	 */
	private boolean isMasterProject() {
		if (Mode.TEST == IbapInfo.getIbapMode()) {
			return true;
		} else {
			String master = getBrtInfo().getMasterProjectId();
			return master == null || master.isEmpty();			
		}
	}

	/**
	 * Reads the project bean from the sources folder, rejects a duplicate id, picks a free folder,
	 * sets up BrtInfo and master data or slave info, and registers the project. Any failure after
	 * the try starts deletes it, clears the master id if it was master, and rethrows.
	 */
	public Project newProject(File pProjectSourcesFolder, boolean pIsLocal, boolean pAutomaticDDLExecution) throws Exception {
		Project newProject = null;
		com.fenterix.project.beans.Project beanProject = LoadFiles.loadProjectFromDir(pProjectSourcesFolder);
		// The project id is the local name of the identity URI.
		String projectId = beanProject.getIdentity().asURIRef().getLocalName();
		String projectName = beanProject.getOneName();
		
		// checkProjectAlreadyExists reads _projects, which exists only after load.
		if ( !isLoaded() ) load();
		if (checkProjectAlreadyExists(projectId)) {
			throw new ProjectAlreadyExistException(
							String.format("Project with project name-id '%s'-'%s' already exists", projectName, projectId));
		}

		File projectFolder = generateProjectFolder(Util.noWSLowerCaseAscii(projectName));
		String projectDbFolderPath = null;
		if (Mode.TEST == IbapInfo.getIbapMode()) {
			projectDbFolderPath = new File(projectFolder,"db").getAbsolutePath();
			notifyListeners(new ConfStart(projectId, projectDbFolderPath));
		}
		
		// ensure necessary tables are created if no tables at all have been created in a project-db
		_configurationSchemaManagement.ensureConfTablesCreated(pAutomaticDDLExecution);
		
		if ( !isLoaded() ) load();
		// Decided before the try so the catch knows whether to clear the master id.
		boolean isMaster = isMasterProject();
		try {
			if (isMaster) {
				// createBrtInfo creates the Ibap brt info only if it is not created yet.
				createBrtInfo(projectId);
				// First project is always "master", master project is set
				setMasterProjectId(projectId);
			} 
			
			newProject = new ProjectImpl(projectId, projectName, projectFolder, this);
			if (isMaster) {
				// If Master, verify ibap_project is not already persisted and persist default-ibap
				ProjectHandler projectHandler = getProjectHandler(projectId);
				// A master whose Ibap_Project already exists in the database is deleted and
				// refused.
				if (((ProjectHandlerImpl)projectHandler).getIbapProject() != null) {
					deleteProject(newProject);
					throw new ProjectAlreadyExistException(String.format("Ibap_Project with id '%s' already exist in database, another cannot be persisted", projectId));
				}
				projectHandler.createDefaultProject(projectName);
				
				try {
					// A failure recording the DDL is logged only and does not stop creation.
					newProject.getScompAudit().setConfDDL(_configurationDDLGenerator.getConfAndSpringBatchCreationDDL());
				} catch (Exception e) {
					LOG.error("Error auditing Configuration DDL: {}", e.getMessage(), e);
				}
			}
			// Registered before the slave and local-path steps, so deleteProject in the catch can
			// find and remove it.
			_projects.put(projectFolder.getAbsolutePath(), newProject);
						
			if (!isMaster) {
				// Non-master projects get a slaveInfo entry
				newProject.getSlaveInfo().addSlaveInfo(projectId);
			}
			
			// The local sources path goes to the project info for a master and to slave info,
			// keyed by project id, otherwise.
			if (pIsLocal) {
				if (newProject.isMaster()) {
					newProject.getInfo().setScompLocalPath(pProjectSourcesFolder.getAbsolutePath());
				} else {
					newProject.getSlaveInfo().setLocalSourcesPath(newProject.getProjectId(), pProjectSourcesFolder.getAbsolutePath());
				}
			}
			
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			if (newProject != null)
				deleteProject(newProject);
			if (isMaster)
				setNoMasterProject();
		
			throw e;
		}
		
		// Sent only on success; a failed creation sends no ConfEnd.
		if (Mode.TEST == IbapInfo.getIbapMode()) {
			notifyListeners(new ConfEnd(projectDbFolderPath));
		}
		return newProject;
	}

	public void addListener ( ProjectListener pListener ) {
		checkNonNull(pListener);
		// Duplicates, by equals, are ignored.
		if ( !_listeners.contains(pListener) ) {
			_listeners.add(pListener);
		}
	}

	public void removeListener ( ProjectListener pListener ) {
		_listeners.remove(pListener);

	}

	/**
	 * Start events go in registration order and end events in reverse, so registered A, B, C see a
	 * start as A, B, C and the matching end as C, B, A. An exception from one listener is logged
	 * and the rest are still notified.
	 */
	public void notifyListeners ( ProjectEvent pEvent ) {
		List<ProjectListener> listeners = new ArrayList<ProjectListener>(_listeners);
		
		ProjectEventType pEventType = pEvent.getType();
		
		// end events are delivered in reverse registration order
		if (ProjectEventType.PROJECT_CONF_END == pEventType || 
				ProjectEventType.PROJECT_DELETION_END == pEventType)
			Collections.reverse(listeners);
		for ( ProjectListener listener : listeners ) {
			try {
				LOG.debug("Notifying NewProjectListener: {}",listener.getClass());
				listener.onEvent(pEvent);
			} catch ( Exception ex ) {
				LOG.error(String.format("An exception was raised upon notifying event %s to listener %s",pEvent,listener)
								,ex);
			}
		}
	}

	/**
	 * Handlers are created lazily and cached per project id. Each one keeps the context's single
	 * persistence service, which a close leaves to be reopened on next use.
	 */
	@Override
	public synchronized ProjectHandler getProjectHandler(String project) {
		ProjectHandler projectHandler = _persistProjectsHandlers.get(project);
		if (projectHandler == null) {
			// Each handler gets a GroovyConfigurationHandler on the root folder and the shared
			// persistence service.
			projectHandler = new ProjectHandlerImpl(project, new GroovyConfigurationHandler(_folder), getPersistenceService());
			_persistProjectsHandlers.put(project, projectHandler);
		}
		return projectHandler;
	}

	public synchronized boolean hasProjectHandler(String project) {
		return _persistProjectsHandlers.containsKey(project);
	}
	
	public synchronized void removeProjectHandler(String project) {
		ProjectHandler projectHandler = _persistProjectsHandlers.get(project);
		// The brt conf cache is cleared only when a handler was actually cached.
		if (projectHandler != null) {
			// guarantee clearing brt-confcache
			CacheCleaner.clearBrtConfCache();
			_persistProjectsHandlers.remove(project);
		}
	}
	
	@Override
	public synchronized BrtInfo getBrtInfo() {
		BrtInfo brtInfo; 
		// Outside TEST mode one BrtInfo is shared; in TEST mode it belongs to the active project,
		// and without one a RuntimeException is thrown.
		if (IbapInfo.getIbapMode() != Mode.TEST) {
			brtInfo = getBrtInfo(NOTTEST_BRTINFO_HANDLER);
		} else {
		
			if (!hasActiveProject()) throw new RuntimeException("Not available in TEST mode without active project");
			brtInfo = getBrtInfo(getActiveProject().getProjectId());
		}
		return brtInfo;
	}

	public ConfigurationSchemaManagement getConfigurationSchemaManagement() {
		return _configurationSchemaManagement;
	}

	public void setConfigurationSchemaManagement(
					ConfigurationSchemaManagement pConfigurationSchemaManagement) {
		// Any implementation other than ConfigurationSchemaManagementImpl throws
		// ClassCastException here.
		_configurationSchemaManagement = (ConfigurationSchemaManagementImpl) pConfigurationSchemaManagement;
	}

	public void setConfigurationDDLGenerator(
					ConfigurationDDLGenerator pConfigurationDDLGenerator) {
		_configurationDDLGenerator = pConfigurationDDLGenerator;
	}
		
	/**
	 * Creates and caches a BrtInfoImpl on the shared persistence service the first time an id is
	 * asked for.
	 */
	private synchronized BrtInfo getBrtInfo(String pProjectId) {
		BrtInfo brtInfo = _brtInfos.get(pProjectId);
		if (brtInfo == null) {
			brtInfo = new BrtInfoImpl(getPersistenceService());
			_brtInfos.put(pProjectId, brtInfo);
		}
		return brtInfo;
	}
	
	private synchronized void removeBrtInfo(String pProjectId) {
		// outside TEST mode a single shared BrtInfo is kept
		if (IbapInfo.getIbapMode() != Mode.TEST) {
			pProjectId = NOTTEST_BRTINFO_HANDLER;
		}

		BrtInfo brtInfo = _brtInfos.get(pProjectId);
		if (brtInfo != null) {
			_brtInfos.remove(pProjectId);
		}
	}
	
	private void createBrtInfo(String pProjectId) {
		BrtInfo brtInfo;
		// Outside TEST mode the id is ignored and the shared BrtInfo is used.
		if (IbapInfo.getIbapMode() != Mode.TEST) {
			brtInfo = getBrtInfo();
		} else {
			brtInfo = getBrtInfo(pProjectId);
		}
		if (!brtInfo.isIbapBrtInfoCreated()) {
			brtInfo.createIbapBrtInfo();
		}
	}	
	
	//LISTENER
	public void onEvent(IndexEvent pEvent) {
		switch (pEvent.getType()) {
		case LOAD:		
			// Load handlers of the active project
			LOG.debug("IndexEvent LOAD received");
			// On index load the active project's handlers are loaded; TEST mode also updates the
			// schema to the runtime version.
			loadConfHandlers(_activeProject);
			if (Mode.TEST == IbapInfo.getIbapMode()) {
				_configurationSchemaManagement.updateToRtVersionTestMode();
			}
			break;
		default:
		}		
	}

	public void onEvent(PsmManagerEvent pEvent) {
		switch (pEvent.getType()) {
		case BEFORE_LOADING:
			// load handlers before psm manager loading
			LOG.debug("PsmManagerEvent BEFORE_LOADING received");
			loadConfHandlers(pEvent.getProject());
			break;
		default:
		}
	}

	@Override
	public boolean onEvent(CompEvent pEvent) {
		switch (pEvent.getType()) {
		case START:
			LOG.debug("CompEvent START received");
			// The project is taken from the "project" entry of the event context; this method
			// always returns false.
			loadConfHandlers((Project)pEvent.getContext().getEntry("project"));
			break;
		default:
		}
		return false;
	}

	public void onEvent(ScompProcessEvent pEvent) {
		switch (pEvent.getType()) {
		case SCOMP_PROCESS_START:
			//ConfHandlers are loaded when the scomp process starts
			LOG.debug("ScompProcessEvent SCOMP_PROCESS_START received");
			loadConfHandlers(pEvent.getProject());
			break;
		default:
		}
	}

	private void loadConfHandlers(Project pProject) {
		pProject.getConf().loadHandlers();
		LOG.debug("Conf handlers loaded");
	}

	@Override
	public EntityManagerWrapper getPersistenceService() {
		// Created lazily, once. closePersistenceService closes it and keeps it, so handlers and
		// BrtInfos holding it reopen it on next use and a later close releases what they reopened.
		if (_persistenceService == null) {
			_persistenceService = new PersistenceService(null, false, PersistenceContextType.TRANSACTION);
		}
		return _persistenceService;
	}

	public void onEvent(DatabaseEvent pEvent) {
		switch (pEvent.getType()) {
		case PRE_CLOSE:
			LOG.debug("DatabaseEvent PRE_CLOSE received -> closing EntityManager for dbPath: {}", pEvent.getDBPath());
			// The entity manager is closed before the database closes. The next use reopens it.
			closePersistenceService();
			break;
		default:
		}
	}

	private void closePersistenceService() {
		// Before the first getPersistenceService call there is nothing to close; the reference is
		// kept after closing.
		if (_persistenceService != null) {
			_persistenceService.close();
		}
	}
}
