package com.fenterix.clerk.deploy;

import com.fenterix.clerk.bpm.BPMNDeployer;
import com.fenterix.clerk.bpm.BPMNEngineManager;
import com.fenterix.clerk.cache.ClerkCacheManagerImpl;
import com.fenterix.clerk.commons.FileUtils;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.core.bpm.activiti.web.zk.deploy.ZKActivitiDeployer;
import com.fenterix.clerk.deploy.desktop.DesktopGenerator;
import com.fenterix.clerk.deploy.desktop.DesktopLoader;
import com.fenterix.clerk.deploy.document.DeployProject;
import com.fenterix.clerk.deploy.event.DeployEnd;
import com.fenterix.clerk.deploy.ws.DeployWs;
import com.fenterix.clerk.devcycle.Worker;
import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.devcycle.event.DeployListener;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.core.deploy.DeployIndividuals;
import com.fenterix.clerk.persistence.i18n.DeployI18N;
import com.fenterix.clerk.psm.api.Deployment;
import com.fenterix.clerk.psm.api.DeploymentState;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmManager;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.clerk.psm.api.PsmManagerEventType;
import com.fenterix.clerk.psm.api.PsmManagerListener;
import com.fenterix.clerk.ws.WsFactory;
import com.fenterix.clerk.ws.server.WsProxyServer;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.util.IDGenerator;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.util.Locales;
import org.zkoss.zk.ui.Desktop;

/**
 * The ibap deploy manager. It processes changes in the psm.
 * 
 *
 */
public class DeployManager implements PsmManagerListener, Worker {

  private static final Logger LOG = LoggerFactory.getLogger(DeployManager.class);
  
  private Index _index;
  
  private PsmManager _psmManager;
  
  private DeployDatabaseChangesManager _databaseChangesManager;
  
  private WebContext _wctx;
  
  private DesktopGenerator _desktopGenerator; 
  
  private IDGenerator _idGenerator;
  
  private BPMNEngineManager _bpmnEngineManager;
  
  
  private BPMNDeployer _bpmnDeployer;
  
  private CorePersistenceManager _corePersistenceManager;
  
  private WsFactory _wsFactory;
  
  private DeployWs _deployWs;
  
  private WsProxyServer _wsServer;
  
  
  private long _deployRevision = -1; 
  
  private Project _deployRevisionProject = null;
  
  private List<DeployListener> _listeners = new ArrayList<DeployListener>();
  
  private boolean _incrementalDeploy = false;
  
  private Project _project;
  
  private boolean _allowDbChanges = true;
  
  private String _deployMessage = null;
  
  private String _errorMessage = null;
  
  /**
   * Control value for listening deploy process. Index of the current phase
   */
  private int _phase = 0;
  
  /**
   * Control value for listening deploy process. Start date for the entire process.
   */
  private Date _start = null;
  
  /**
   * Control value for listening deploy process. End date for the entire process.
   */
  private Date _end = null;
  
  /**
   * Control value for listening deploy process.
   */
  private String _current = null;
  
  /**
   * Control value for listening deploy process. True if is running.
   */
  private boolean _running = false;
  
  /**
   * Control value for listening deploy process. True if the deploy has to be cancelled.
   */
  private boolean _cancelled = false;
  
  
  /**
   * Control value for listening deploy process. True if the deploy can continue.
   */
  private boolean _valid = true;
  
  
  private boolean _mightNeedManualCleanup = false;
  
  
  public boolean mightNeedManualCleanup() {
    return _mightNeedManualCleanup;
  }
  
  /**
   * @param index index
   * @param psman psm manager
   * @param configuration the configuration facet
   * @param pLoader desktop loader
   * @param idGenerator IDGenerator
   * @param databaseChangesManager DeployDatabaseChangesManager
   * @param bpmnEngineManager BPMNEngineManager
   * @param bpmnDeployer BPMNDeployer
   * @param corePersistenceManager CorePersistenceManager
   * @param wsFactory WsFactory 
   * @param wsServer WsProxyServer 
   */
  public DeployManager(
      Index index,
      PsmManager psman,
      Configuration configuration,
      DesktopLoader pLoader,
      IDGenerator idGenerator,
      DeployDatabaseChangesManager databaseChangesManager,
      BPMNEngineManager bpmnEngineManager, 
      BPMNDeployer bpmnDeployer, 
      CorePersistenceManager corePersistenceManager,
      WsFactory wsFactory, WsProxyServer wsServer) {
        
    _index = checkNonNull(index);
    _psmManager = checkNonNull(psman);
    _wctx = checkNonNull(configuration.getWebContext());
    _databaseChangesManager = checkNonNull(databaseChangesManager);
    _idGenerator = idGenerator;
    _bpmnEngineManager = checkNonNull(bpmnEngineManager);
    _bpmnDeployer = checkNonNull(bpmnDeployer);        
    _corePersistenceManager = checkNonNull(corePersistenceManager);
    _wsFactory = checkNonNull(wsFactory);
    _wsServer = checkNonNull(wsServer);
    _deployWs = new DeployWs(_index);

    // A failure building the desktop generator is only logged, so the manager is still created
    // without one.
    try {
      _desktopGenerator = new DesktopGenerator(
          configuration, 
          pLoader, 
          _index);
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }
    

  }


  /**
   * Deploy the provided project
   * 
   * @param pProject
   *          The project to be deployed
   * @param pIncremental True if is and incremental deploy and false if is a total deploy
   */
  public void deploy(final Project pProject, boolean pIncremental) {
    final File projectFolder = checkNonNull(checkNonNull(pProject).getPsmFolder());
    // Reset so invalidateDeploy restores a revision only when this deploy has captured one.
    _deployRevision = -1;
    // register listeners
    _psmManager.addListener(_databaseChangesManager);
    _psmManager.addListener(this);
    _current ="Deploying psm";
    _phase = 1;
    try {
      // deploy
      clearBrtConfCache(pProject);
      // The PSM deploy finishes asynchronously; resumeDeploy runs later when the END event reaches
      // onEvent, which also removes this listener.
      _psmManager.deploy(projectFolder, pIncremental);
    } catch (Exception ex) {
      LOG.error(ex.getMessage(), ex);
      // remove listeners
      _psmManager.removeListener(_databaseChangesManager);
      _psmManager.removeListener(this);
      invalidateDeploy(String.format("Attempt to deploy the project [%s] failed: %s",
          pProject.getName(), object2str(ex)));
    } finally {
      File ibapScompFolder = new File(System.getProperty("java.io.tmpdir"), "ibap_scomp");
      LOG.debug("About to delete {} ...", ibapScompFolder.getAbsolutePath());
      // The flag is true when the temporary ibap_scomp folder could not be deleted; this runs
      // whether the deploy call succeeded or threw.
      _mightNeedManualCleanup = ! FileUtils.delete(ibapScompFolder);
      LOG.debug("{} deleted", ibapScompFolder.getAbsolutePath());
    }
  }
  
  /**
   * Clears the cache of BRT conf files, <b>if</b> there is an active project, 
   * different from the one about to be activated. This clearing is necessary
   * <b>only</b> when an active project is to be replaced by a new one.
   * @param pNewProject the new project that will be activated after BRT conf deployment
   */
  private void clearBrtConfCache(Project pNewProject) {
    if (_wctx.hasActiveProject()) {
      // The projects are compared by identity, so an equal but distinct Project instance still
      // clears the cache.
      if (_wctx.getActiveProject() != pNewProject) {
        ClerkCacheManagerImpl.getCacheManager().getCache("brt_conf").removeAll();
      }
    }
  }


  /**
   * Sets the provided project as active and publishes the corresponding index
   * 
   * @param pNewproject pNewproject
   */
  public String changeActiveProject(Project pNewproject) {
    checkNonNull(pNewproject);
    String message = "";
    clearBrtConfCache(pNewproject);
    if (_index.isLoaded()) {
      unloadIndex();
    }
    try {
      _wctx.setActiveProject(pNewproject);
      _index.load(pNewproject.getDeployFolder());
      message = "Active project successfully changed";
    } catch (Exception ex) {

      LOG.error(ex.getMessage(), ex);
      message = String
          .format(
              "Attempt to set as active project [%s] failed: %s",
              pNewproject.getName(),
              object2str(ex));
      // After a failure the active project is cleared again, so a half-switched project never
      // stays active.
      unloadIndex();
    }
    return message;
  }


  public void onEvent(PsmManagerEvent pEvent) {
     // Vetoable events are vetoed whenever a cancel is pending, before the END handling below
     // runs.
     if (_cancelled && pEvent.isVetoable()) {
       pEvent.veto("Deploy cancelled by the admin");
     }
    PsmManagerEventType eventType = pEvent.getType();
    switch (eventType ) {
    case END: // deploy finished with success or error, so resume the process
      try {
        Deployment runningDeployment = _psmManager.getRunningDeployment();
        DeploymentState deploymentState = runningDeployment.getState();
        Object eventData = pEvent.getData();
        // A cancel that arrives after the PSM deploy already finished is still reported as a veto,
        // so a late cancel wins over a successful state.
        if (_cancelled && deploymentState != DeploymentState.VETOED) {
          deploymentState = DeploymentState.VETOED;
          eventData = "Deploy cancelled by the admin";
        }
        resumeDeploy(deploymentState, runningDeployment.getProject(), eventData);
      } catch (Exception e) {
        LOG.error(e.getMessage(), e);
        Project project = pEvent.getProject(); // could be available or not
        String projectName = project != null ? project.getName() : "";
        invalidateDeploy(String.format(
            "Attempt to deploy the project [%s] failed: %s", projectName, object2str(e)));
      } finally {  
        // Only this listener is removed here; the database changes manager added in deploy() stays
        // registered on the PSM manager.
        _psmManager.removeListener(this);
        _running = false;
        _end = new Date();
      }
      break;
    default:
      break;
      }
    }
  
  private void resumeDeploy(final DeploymentState pState, final Project pProject, Object pData) {
    LOG.debug("PsmManagerEvent END received, deploymentState: {}", pState);
    // keep the revision of the currently deployed project
    
    _deployRevisionProject = pProject;
    if (pProject.isMaster()) {
      _deployRevision = pProject.getInfo().getDeployRevision();
    } else {
      // The revision is captured before the outcome is known so invalidateDeploy can restore it if
      // this deploy fails.
      _deployRevision  = pProject.getSlaveInfo().getDeployRevision(pProject.getProjectId());
    }
    
    switch(pState) {
      case VETOED:
      case FAILED:  
        invalidateDeploy(
            String.format(
                "Attempt to deploy project [%s] failed: %s", 
                pProject.getName(), 
                object2str(pData)));
        break;
      case FINISHED:
        // deploy successful, continue the notification
        if (checkCancelled(pProject)) {
          return;
        }
        StringBuilder errorMessage = new StringBuilder("");
        
        // first of all deploy the persistence service
        _current ="Deploying persistence";
        _phase = 2;
        try {
          PersistenceContext persistenceContext = 
              ((CorePersistenceManagerImpl) _corePersistenceManager).getPersistenceContext();
          // This uses the project set by configureDeploy, not pProject from the running
          // deployment.
          DeployProject dp = new DeployProject(_project, persistenceContext, _idGenerator);
          Map<String, URIRef> documentsMap = dp.deploy();
          DeployI18N deployI18n = new DeployI18N(persistenceContext, _idGenerator);
          deployI18n.deploy(documentsMap);
          DeployIndividuals di = new DeployIndividuals(persistenceContext, _idGenerator);
          di.deployIndividuals();
          
        } catch (Exception e) {
          LOG.error(e.getMessage(), e);
          errorMessage.append('\n').append(e.getMessage());
        }
        
        // A cancel during the persistence phase stops the deploy before any deploy listener is
        // notified or the revision is saved.
        if (checkCancelled(pProject)) {
          return;
        }
        
        // Listener failures are collected with the persistence errors, so the deploy is still
        // reported as successful but with errors appended.
        errorMessage.append(notifyListeners(new DeployEnd(), pProject));
        if (!_valid || checkCancelled(pProject)) {
          return;
        }

        // we save the current revision for future phases
        saveDeployRevision(pProject);
        
        _deployMessage = 
            String.format(
                "[%s] successfully deployed at %s", 
                pProject.getName(), 
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locales.getCurrent()).format(new Date()));
        
        if (!errorMessage.toString().isEmpty()) {
          _errorMessage = errorMessage.toString();
          _deployMessage += ". But with some errors:\n" + _errorMessage;
        }
        
        
        LOG.debug("'{}' deployment process finish", pProject.getName());
        break;
        
    }
  }


  private boolean checkCancelled(final Project pProject) {
    if (_cancelled) {
      
      _deployMessage =
          String.format(
              "Attempt to deploy project [%s] failed: %s", 
              pProject.getName(), 
              "Deploy cancelled by the admin");
      invalidateDeploy(_deployMessage);
    }
    return _cancelled;
  }
  
  public String getDeployMessage() {
    return _deployMessage;
  }
  
  
  public String getErrorMessage() {
    return _errorMessage;
  }

  
  /**
   * Configure the deploy for passing the parameters from the UI and initiate the control values
   * 
   * @param pProject pProject
   * @param pIncremental pIncremental
   * @param pImportedDb pImportedDb
   * @param pDeployNotVerbose pDeployNotVerbose
   */
  public void configureDeploy(final Project pProject, 
      final boolean pIncremental,
      final InputStream pImportedDb, 
      final boolean pDeployNotVerbose,
      final Desktop pDesktop,
      final Object pRequest) {
    _project = checkNonNull(pProject);
    // checkNonNull on a boolean autoboxes and never fails; pDeployNotVerbose drives both
    // allowDbChanges and the BPMN always-redeploy flag.
    _incrementalDeploy = checkNonNull(pIncremental);
    _allowDbChanges = checkNonNull(pDeployNotVerbose);
    _databaseChangesManager.setImportedDb(pImportedDb);
    _databaseChangesManager.setAllowDbChanges(_allowDbChanges);
    ((ZKDeployDatabaseChangesManager)_databaseChangesManager).setDesktop(pDesktop);
    _bpmnDeployer.setAlwaysRedeploy(pDeployNotVerbose);
    // next line a hack. Call to _bpmnDeployer.setDesktop() should be used instead
    ((ZKActivitiDeployer)_bpmnDeployer).setDesktop(pDesktop);
    _bpmnEngineManager.setBPMNDeployer(_bpmnDeployer);
    _bpmnEngineManager.setRequest(pRequest);
    // Listeners already registered are not added twice, but a new ConfigurationDeployment is added
    // on every call because a fresh instance is never already in the list.
    addListeners();
    resetControlValues();
  }
  
  /**
   * Add every listener that is not registered yet
   */
  public void addListeners() {
    addListener(_bpmnEngineManager);
    addListener(new ConfigurationDeployment(_index));
    // The desktop generator may be null if its construction failed in the constructor, and then
    // checkNonNull throws here.
    addListener(_desktopGenerator);
    addListener(_deployWs);
    // the WS factory must be added previous the WS server
    addListener(_wsFactory);
    addListener(_wsServer);
  }


  /**
   * Reset the control values
   */
  private void resetControlValues() {
    _start = null;
    _end = null;
    _current = null;
    _running = false;
    _cancelled = false;
    _valid = true;
    _deployMessage = null;
    _errorMessage = null;
  }


  @Override
  public DeployManager call() throws Exception {
    _start = new Date();
    _running = true;
    deploy(_project, _incrementalDeploy);
    return this;
  }


  public Project getProject() {
    return _project;
  }


  public DeployDatabaseChangesManager getDatabaseChangesManager() {
    return _databaseChangesManager;
  }


  public String getCurrent() {
    return _current;
  }


  public Date getEnd() {
    return _end;
  }


  public Date getStart() {
    return _start;
  }
  
  public int getPending() {
    return getTotal() - getProcessed();
  }

  public int getProcessed() {
    return _phase;
  }
  
  /**
   * Example: 6 registered listeners give a total of 8 steps.
   */
  public int getTotal() {
    // steps = listeners + deploy psm + deploy persistence
    return _listeners.size() + 2;
  }
  
  public boolean isRunning() {  
    return _running;
  }


  /**
   * @return Return true if the deploy was executed
   */
  public boolean finished() {
    // True only after a run that ended without invalidation or cancel; it is also true before any
    // deploy starts.
    return !isRunning() && isValid() && !isCancelled();
  }


  public boolean isValid() {
    return _valid;
  }
  
  public void cancel() {
    _cancelled = true;
  }
  
  public boolean isCancelled() {
    return _cancelled;
  }
  
  /**
   * If there was a previous deploy the event is vetoed
   * 
   * @param pEvent the event that trigger the deploy process
   */
  public void invalidatePreviousDeploySilently(PsmManagerEvent pEvent) {
    if (pEvent != null) {
      // A null veto reason is passed and the deploy message is cleared, so no failure text is
      // shown to the user.
      pEvent.veto(null);
    }
    _deployMessage = null;
  }
  
  public void invalidateDeploy(String pMessage) {
    deployFailed(pMessage);
    // The captured revision is written back to the project it was captured from only when one was
    // captured and an active project with a loaded index still exists.
    if (_deployRevision != -1 && _wctx.hasActiveProject() && _index.isLoaded()) {
      //set the actual changeset revision in the current deployed project
      saveDeployRevision(_deployRevisionProject, _deployRevision);
    }
    // Any failure leaves no active project and an unloaded index.
    unloadIndex();    
    if (_bpmnDeployer != null) {
      _bpmnDeployer.closeConfirmationDialog();
    }
  }


  private void deployFailed(String pMessage) {
    _deployMessage = pMessage;
    _valid = false;
    _running = false;
    _end = new Date(); 
  }


  private void unloadIndex() {    
    _wctx.setNoActiveProject();
    if (_index.isLoaded()) {
      LOG.debug("Unloading index");
      _index.unload();
    }    
  }
  
  private void saveDeployRevision(Project pProject) {
      long revision;
      if (pProject.isMaster()) {
        // The stored deploy revision becomes the scomp revision of the project, read from master
        // or slave info.
        revision = pProject.getInfo().getScompRevision();
      } else {
         revision = pProject.getSlaveInfo().getScompRevision(pProject.getProjectId());
      }
      saveDeployRevision(pProject, revision);
  }
  
  private void saveDeployRevision(Project pProject, long revision) {

    LOG.debug("Persisting deploy revision: {}", revision);
    try {
      if (pProject.isMaster()) {
        pProject.getInfo().setDeployRevision(revision);
      } else {
        pProject.getSlaveInfo().setDeployRevision(pProject.getProjectId(), revision);
      }
    } catch (Exception e) {
      // A failure to persist the revision is only logged and does not fail the deploy.
      LOG.error("Error persisting deploy revision: {}", e.getMessage(), e);
    }
  }
  
  public void addListener(DeployListener pListener) {
    checkNonNull(pListener);
    if (!_listeners.contains(pListener)) {
      _listeners.add(pListener);
    }
  }
  
  public void removeListener(DeployListener pListener) {
    _listeners.remove(pListener);
  }
  
  public List<DeployListener> getDeployListeners() {
    return _listeners;
  }
  
  private StringBuilder notifyListeners(final DeployEvent pEvent, final Project pProject) {
    StringBuilder errorMessage = new StringBuilder("");
    // A copy is iterated so listeners can be added or removed during notification without
    // disturbing the loop.
    List<DeployListener> listeners = new ArrayList<DeployListener>(_listeners);
    // Listener phases start at 3, after psm deploy (1) and persistence (2); with 6 listeners the
    // last phase is 8 and getTotal() is 8.
    int phase = 3;
      for (DeployListener listener : listeners) {
        // Cancellation is checked before each listener; the remaining listeners are skipped once a
        // cancel is seen.
        if (checkCancelled(pProject)) {
          break;
        }
        _current = listener.getDeployPhase();
        _phase = phase++;
        try {
          LOG.debug("Notifying DeployListener: {}", listener.getClass());
          listener.onEvent(pEvent, pProject);
        } catch (Exception e) {
          LOG.error(String.format("An exception was raised upon notifying event %s to listener %s",
              pEvent, listener), e);
          errorMessage.append('\n').append(e.getMessage());
        }
      }
    return errorMessage;
  }
  
  
  private String object2str(Object pData) {
    String message;
    if (pData instanceof Exception) {
      message = ((Exception) pData).getMessage();
      // Exceptions with no usable message are reported by class name instead.
      if (message == null || "null".equals(message)) {
        message = pData.getClass().getName();
      }
    } else {
      message = String.valueOf(pData);
    }
    return message;
  }


  protected static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }
  



}
