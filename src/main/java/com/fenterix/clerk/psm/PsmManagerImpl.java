/*
 * Runs PSM deployments of a project folder or zip archive while registered listeners observe,
 * suspend or veto each step. A deployment either replaces the working copy wholesale or applies
 * unit-level changes incrementally. deploy validates the input, unzips if needed, matches the
 * folder to a configured Project and picks fullDeploy or the incremental path. At most one
 * deployment, held in _deployment, exists at a time; it starts with START, passes through vetoable
 * events in fire and always ends in clearDeployment, which fires END. When a listener suspends,
 * the listener iterator, the pending event and the incremental queue position are parked in
 * fields, and DeploymentImpl.resume continues from them.
 */
package com.fenterix.clerk.psm;

import com.fenterix.clerk.commons.FileUtils;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.api.DeployException;
import com.fenterix.clerk.psm.api.Deployment;
import com.fenterix.clerk.psm.api.DeploymentState;
import com.fenterix.clerk.psm.api.DeploymentType;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.NoProjectChangeAllowedException;
import com.fenterix.clerk.psm.api.PsmManager;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.clerk.psm.api.PsmManagerEventType;
import com.fenterix.clerk.psm.api.PsmManagerListener;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PsmManagerImpl implements PsmManager {

  private static final Logger LOG = LoggerFactory.getLogger(PsmManagerImpl.class);
  
  /**
   * Matches the index.json file that checkIndex requires in a folder being deployed.
   */
  private static final NameFilter INDEX_JSON_FILTER = new NameFilter("index.json");
  /**
   * Unit ids that an incremental deploy never queues for removal, even when they are absent from
   * the new folder.
   */
  private static final List<String> IGNORE_UPON_DELETION = Arrays.asList("CRE", "SELECT");
  /**
   * Unit ids dropped from both sides before the incremental comparison, so they are never added,
   * modified or removed incrementally.
   */
  private static final List<String> NON_INCREMENTAL =
      Arrays.asList("DB_MAP", "PROJECT_METADATA", "CONSTANTS");

  private Configuration _conf;
  private DeploymentImpl _deployment;
  private Index _index;
  /**
   * Listeners in registration order; being a plain list, it keeps duplicates. Dispatch iterates
   * over a copy, so listeners may register or unregister while being notified.
   */
  private List<PsmManagerListener> _listeners = new ArrayList<PsmManagerListener>();
  /**
   * Remaining listeners of an event whose dispatch was interrupted by a suspension. fire sets it,
   * the next fire call or resume consumes it, and it is cleared when an event completes or the
   * deployment ends.
   */
  private Iterator<PsmManagerListener> _fireAux;
  /**
   * Saved position in the incremental event queue after a suspension, so resumeIncDeploy continues
   * with the next entry instead of restarting.
   */
  private Iterator<Map.Entry<PsmManagerEvent, IndexModification>> _incDeployAux;
  /**
   * Event whose dispatch is parked together with _fireAux; resume refires it only if it still has
   * an index modification mapped.
   */
  private PsmManagerEvent _fireAuxEvent;

  /**
   * Both arguments are mandatory; null raises IllegalArgumentException.
   */
  public PsmManagerImpl(Configuration pConfiguration, Index pIndex) {
    _index = checkNonNull(pIndex);
    _conf = checkNonNull(pConfiguration);
  }

  /**
   * Throws IllegalStateException instead of returning null when idle; isRunningDeployment tests
   * this first.
   */
  public Deployment getRunningDeployment() {
    if (_deployment == null)
      throw new IllegalStateException("There is no running deployment");
    return _deployment;
  }

  public boolean isRunningDeployment() {
    return _deployment != null;
  }
  
  /**
   * Always true here, so the NoProjectChangeAllowedException branch in deployFolder is not taken
   * by this class as written.
   */
  public boolean isProjectChangeEnabled() {
    return true;
  }
  
  public void addListener(PsmManagerListener pListener) {
    _listeners.add(checkNonNull(pListener));
  }

  public void removeListener(PsmManagerListener pListener) {
    _listeners.remove(checkNonNull(pListener));
  }

  public Index getIndex() {
    return _index;  
  }

  /**
   * A second call fails while a previous deployment is still running or suspended, because
   * _deployment stays set until clearDeployment. The file must exist and be readable; a directory
   * is deployed as is and anything else is treated as a zip archive.
   */
  public synchronized void deploy(File pFile, boolean pIncremental){
    LOG.debug("--> deploy( {}, {} )", pFile, pIncremental);
    if (isRunningDeployment())
      throw new IllegalStateException("Previous deploy has not finished yet");
    checkNonNull(pFile);
    if (!pFile.exists())
      throw new IllegalArgumentException(String.format("No such file or directory %s", 
          pFile.getAbsolutePath()));
    if (!pFile.canRead())
      throw new IllegalArgumentException(String.format("No read permissions on %s", 
          pFile.getAbsolutePath()));
    if (pFile.isDirectory()) 
      deployFolder(pFile, pIncremental);
    else 
      deployZip(pFile, pIncremental);
    LOG.debug("<-- deploy");
  }
  
  /**
   * VETOED and FAILED are kept and any other state becomes FINISHED. END carries pData, which is
   * the exception, the veto info or null. _deployment is cleared only after END, so listeners can
   * still read the deployment while handling it.
   */
  void clearDeployment(Object pData) {
    if (_deployment == null)
      throw new IllegalStateException();
    if (_deployment.getState() != DeploymentState.VETOED
        && _deployment.getState() != DeploymentState.FAILED)
      _deployment.setState(DeploymentState.FINISHED);
    fireEnd(pData);
    _deployment = null;
  }
  
  private void deployZip(File pZipFile, boolean pIncremental) {
    LOG.debug("--> deployZip( {}, {} )", pZipFile, pIncremental);
    checkNonNull(pZipFile);
    // Extraction goes under the IbapInfo temp folder, in a directory named after the archive plus
    // folder; for example, p.zip unzips under p.zipfolder. The folder returned must still equal
    // some project's PSM folder for deployFolder to accept it.
    File unzipFolder = new File(IbapInfo.getIbapTmpFolder(), pZipFile.getName()+"folder");
    unzipFolder.mkdirs();
    File unzipped;
    try {
      // An extraction failure is wrapped in DeployException before any deployment object exists,
      // so no events are fired.
      unzipped = FileUtils.unzip(pZipFile, unzipFolder);
    } catch (Exception e) {
      throw new DeployException(e);
    }
    deployFolder(unzipped, pIncremental);
    LOG.debug("<-- deployZip");
  }
  
  private void deployFolder(File pFolder, boolean pIncremental) {
    LOG.debug("--> deployFolder( {}, {} )", pFolder, pIncremental);
    // Fails before any events unless the folder holds exactly one index.json.
    checkIndex(pFolder);
    Project project = null;
    // Matching uses File.equals, which compares abstract path names, so a differently written path
    // to the same directory does not match.
    for (Project p : _conf.getWebContext().getProjects()) {
        if (pFolder.equals(p.getPsmFolder())) {
          project = p;
          break;
        }
    }
    if (project == null) {
        throw new DeployException(String.format(
            "This project folder [%s] does not correspond to any Project", 
                pFolder.getAbsolutePath()));
      
    }
    String projectId = project.getProjectId();

    boolean sameProject = false;
    // Project identity is compared only once an index is loaded; with nothing loaded, sameProject
    // stays false.
    if (getIndex().isLoaded()) {
      String deployedProjectId = "";
        deployedProjectId = _conf.getWebContext().getActiveProject().getProjectId();
      sameProject = deployedProjectId.equals(projectId);
      if (!isProjectChangeEnabled() && !sameProject) 
        throw new NoProjectChangeAllowedException(String.format(
            "Attempt to deploy project %s on a runtime instance meant to run project %s", 
            project.getName(), _conf.getWebContext().getActiveProject().getName()));
    }
    // An incremental request needs a loaded index of the same project, because it diffs against
    // that index; otherwise it is rejected rather than turned into a full deploy.
    if ((!getIndex().isLoaded() || !sameProject) && pIncremental)
      throw new DeployException("Illegal attempt to perform an incremental deploy");
    // A false return from incrementalDeploy means the new PERSISTENCE_MAP is newer, so the request
    // falls back to a full deploy.
    if (!pIncremental || !incrementalDeploy(project))
      fullDeploy(project);
    LOG.debug("<-- deployFolder");
  }
  
  private void checkIndex(File pFolder) 
    throws DeployException {
    // Any count of matches other than one fails the deploy.
    File[] indice = pFolder.listFiles(INDEX_JSON_FILTER);
    if (indice.length != 1) 
      throw new DeployException(
          String.format("Cannot find index.json within %s", pFolder.getAbsolutePath()));
  }

  private void fullDeploy(Project pProject) {
    LOG.debug("--> fullDeploy()");
    // The new deployment is visible through getRunningDeployment before START is fired.
    _deployment = new DeploymentImpl(pProject, DeploymentType.FULL);
    fireStart();
    Index aux;
    try {
      // The new content is loaded into a separate index first, so a broken folder fails the
      // deployment while the current index is still loaded and untouched.
      aux = new IndexImpl();
      aux.load(pProject.getPsmFolder());
    } catch (Exception ex) {
      _deployment.setState(DeploymentState.FAILED);
      clearDeployment(ex);
      LOG.debug("<-- fullDeploy");
      return;
    }
    // BEFORE_LOADING carries the freshly loaded index. A listener may suspend, and resume later
    // calls resumeFullDeploy, or veto, which ends the deployment at once.
    fire(new PsmManagerEventImpl(this, pProject, aux, PsmManagerEventType.BEFORE_LOADING));
    // A veto during BEFORE_LOADING has already cleared _deployment, hence the null check before
    // reading its state.
    if (_deployment != null && _deployment.getState() == DeploymentState.RUNNING)
      resumeFullDeploy(pProject);
    LOG.debug("<-- fullDeploy");
  }

  /**
   * Replaces the working copy: it unloads the current index, deletes the deploy folder, copies the
   * PSM folder there, switches the active project and loads the index from the copy. Any failure
   * marks the deployment FAILED, and the finally block ends it in every case, passing the
   * exception or null to END.
   */
  void resumeFullDeploy(Project pProject) {
      Object finalizationData = null;
      try {
      Index index = getIndex();
      if (index.isLoaded())
        index.unload();
    
      File targetDir = pProject.getDeployFolder();
      // An existing working folder is deleted first; the PSM folder is then copied into targetDir.
      if (targetDir.exists()) {
      	if (!FileUtils.delete(targetDir))
      	  throw new DeployException(String.format(
      	      "Could not delete existing working folder %s", targetDir.getAbsolutePath()));
        LOG.debug("{} deleted", targetDir);
      }
        try {
          FileUtils.copy(pProject.getPsmFolder(), targetDir);
          LOG.debug("{} copied into {}", pProject.getPsmFolder(), targetDir);
        } catch (IOException e) {
          throw new DeployException(String.format(
                  "An exception was raised when trying to copy %s to %s: %s",
                  pProject.getPsmFolder(), targetDir, e.getMessage()), e);  
        }
      // The active project switches before the load; if index.load then throws, the new project
      // stays active while the index is unloaded.
      _conf.getWebContext().setActiveProject(pProject);
      index.load(targetDir);
    } catch (Exception dex) {
        LOG.error(dex.getMessage(), dex);
        _deployment.setState(DeploymentState.FAILED);
        finalizationData = dex;
        // The return still runs the finally block, so END receives the exception.
        return;
    } finally {
        clearDeployment(finalizationData);
    }
  }

  /**
   * 
   * Performs an incremental deployment
   * 
   * @param pProject
   * @return false, without performing an incremental deploy, if the PERSISTENCE_MAP
   *         being deployed is newer than the current one, as probably a full-deploy
   *         of the project is intended.
   * @throws DeployException
   */
  private boolean incrementalDeploy(Project pProject) 
    throws DeployException {
    LOG.debug("--> incrementalDeploy()");
    Index index = getIndex();
    File psmFolder = pProject.getPsmFolder();
    boolean incremental = true;
    // This non-caching index is loaded only for the comparison. No deployment exists yet, so
    // falling back to a full deploy fires no incremental events.
    Index deployIndex = new IndexImpl();
    deployIndex.setCaching(false);
    deployIndex.load(psmFolder);
    PsmUnit currentDbMap, dbMapBeingDeployed;
    try {
        currentDbMap = index.getPsmUnit("PERSISTENCE_MAP");
        dbMapBeingDeployed = deployIndex.getPsmUnit("PERSISTENCE_MAP");
    } catch (PsmUnitException dex) {
        /* should not be happening. Fatal. */
        throw new DeployException(dex);
    }
    // Only a strictly newer PERSISTENCE_MAP forces the full path: current 100 and new 200 returns
    // false, while equal timestamps of 100 proceed incrementally.
    if (dbMapBeingDeployed.getTimestamp() > currentDbMap.getTimestamp())
         incremental = false;
    else
        actuallyIncrementalDeploy(pProject, deployIndex);
    LOG.debug("{} <-- incrementalDeploy", incremental);
    return incremental;
  }

  /**
   * Queues one vetoable event per unit change into the deployment's ordered map, then runs the
   * queue through resumeIncDeploy. Additions and modifications come first, in the order of the new
   * folder's ids, followed by removals.
   */
  private void actuallyIncrementalDeploy(Project pProject,
      Index pDeployIndex)
      throws DeployException {
    _deployment = new DeploymentImpl(pProject, DeploymentType.INCREMENTAL);
    fireStart();
    Index currentIndex = getIndex();
    Collection<String> currentUnits = currentIndex.getPsmIds();
    Collection<String> unitsBeingDeployed = pDeployIndex.getPsmIds();
    for (String nonInc : NON_INCREMENTAL) {
      currentUnits.remove(nonInc);
      unitsBeingDeployed.remove(nonInc);
    }
    for (String underDeployment : unitsBeingDeployed) {
        try {
          PsmUnit newPsm = pDeployIndex.getPsmUnit(underDeployment);
          if (currentUnits.contains(underDeployment)) {
            PsmUnit existingPsm = currentIndex.getPsmUnit(underDeployment);
            // A stored timestamp of 0 always counts as outdated; otherwise only a strictly newer
            // unit is applied. For example, existing 50 and new 50 is skipped, while existing 50
            // and new 60 is modified.
            boolean performChange = existingPsm.getTimestamp() == 0
                || newPsm.getTimestamp() > existingPsm.getTimestamp();
            if (performChange)
            _deployment.addEventAction(
                new PsmManagerEventImpl(this, pProject, newPsm, PsmManagerEventType.BEFORE_MODIFYING),
                    new IndexEntryModification(pProject, currentIndex, newPsm));
          } else // unit addition
            _deployment.addEventAction(
                new PsmManagerEventImpl(this, pProject, newPsm, PsmManagerEventType.BEFORE_ADDING),
                    new IndexEntryAddition(pProject, currentIndex, newPsm));
        } catch (Exception ex) {
          // A failure on one unit is logged and only that unit is skipped; the others are still
          // queued.
          LOG.error(ex.getMessage(), ex);
        }
      }
      // The ids left in currentUnits are missing from the new folder, so they are the candidates
      // for removal.
      currentUnits.removeAll(unitsBeingDeployed);
      for (String toBeRemoved : currentUnits) {
          try {
            PsmUnit psmUnit = currentIndex.getPsmUnit(toBeRemoved);
            if (IGNORE_UPON_DELETION.contains(toBeRemoved))
              continue;
            _deployment.addEventAction(
                new PsmManagerEventImpl(this, pProject, psmUnit, PsmManagerEventType.BEFORE_REMOVING),
                    new IndexEntryRemoval(pProject, currentIndex, psmUnit));
          } catch (Exception e) {
            LOG.error(e.getMessage(), e);
          }
      }
      // A listener may already have suspended the deployment during START; the queue then waits
      // for resume.
      if (_deployment.getState() == DeploymentState.RUNNING)
        resumeIncDeploy();
  }

  private void fireStart() {
    fireNonVetoableEvent(new PsmManagerEventImpl(this, 
        _deployment.getProject(), null, PsmManagerEventType.START));
  }

  /**
   * Also drops any parked listener dispatch, so a later deployment starts with a fresh listener
   * iteration.
   */
  private void fireEnd(Object pData) { // either cancelled or completed
    fireNonVetoableEvent(new PsmManagerEventImpl(this, 
        _deployment.getProject(), pData, PsmManagerEventType.END));
    _fireAuxEvent = null;
    _fireAux = null;
  }

  /**
   * Dispatches to a snapshot of the listeners, logging and skipping those that throw. Suspension
   * and vetoes are not checked here, so START and END reach every listener in the snapshot.
   */
  private void fireNonVetoableEvent(PsmManagerEvent pEvent) {
    for (PsmManagerListener listener : new ArrayList<PsmManagerListener>(_listeners)) {
      try {
        listener.onEvent(pEvent);
      } catch (Exception e) {
        LOG.error(e.getMessage(), e);
      }
    }
  }

  /**
   * Fires each queued event in turn while the deployment stays RUNNING. The entries are copied
   * into a list because fire removes executed entries from the backing map; the saved iterator
   * over that copy lets a suspended run continue where it stopped. When the queue ends while still
   * RUNNING, the index is saved and the deployment is ended, as FAILED if saving throws.
   */
  void resumeIncDeploy() {
    Iterator<Map.Entry<PsmManagerEvent, IndexModification>>i =  _incDeployAux == null ?
        new ArrayList<Map.Entry<PsmManagerEvent,IndexModification>>((
            _deployment.getEventActionEntries())).iterator() : _incDeployAux;
    while (i.hasNext() && _deployment.getState() == DeploymentState.RUNNING) {
      Map.Entry<PsmManagerEvent, IndexModification> entry = i.next();
      PsmManagerEvent event = entry.getKey();
      fire(event);
      // The suspension happened inside fire, so this event's remaining listeners are parked in
      // _fireAux and _fireAuxEvent for resume.
      if (_deployment.getState() == DeploymentState.SUSPENDED) {
          _incDeployAux = i;
          break;
      }
    }
    // The saved position is dropped when nothing is left or the deployment is no longer suspended.
    // If the last event suspended, resume finishes it through fire and then rebuilds the iterator
    // from the entries still in the map.
    if (!i.hasNext() || getRunningDeployment().getState() != DeploymentState.SUSPENDED)
      _incDeployAux = null;
    if (_deployment.getState() == DeploymentState.RUNNING) {
        Object finalizationData = null;
        try {
          getIndex().save();
        } catch (Exception ex) {
          LOG.error(ex.getMessage(), ex);
          _deployment.setState(DeploymentState.FAILED);
          finalizationData = ex;
        } finally {
          clearDeployment(finalizationData);
        }
    }
  }

  /**
   * Shared null guard, also used by DeploymentImpl.
   */
  protected static <T> T checkNonNull(T pParam) {
    if (pParam == null) 
      throw new IllegalArgumentException("Null not allowed");
    return pParam;
  }

  /**
   * Continues a parked dispatch when one exists; otherwise starts over a snapshot of all
   * listeners.
   */
  void fire(PsmManagerEvent pEvent) {
    Iterator<PsmManagerListener> i = _fireAux == null ? 
        new ArrayList<PsmManagerListener>(_listeners).iterator() : _fireAux;
    fire(pEvent, i);
  }

  /**
   * After each listener, a cleared deployment (a full-deploy veto) stops at once, and a suspension
   * parks the iterator and event. The mapped index modification runs only when dispatch completes
   * with the deployment RUNNING and INCREMENTAL. It is then removed from the queue, so it never
   * runs twice.
   */
  private void fire(PsmManagerEvent pEvent, Iterator<PsmManagerListener> pIterator) {
    while (pIterator.hasNext()) {
      PsmManagerListener listener = pIterator.next();
      try {
        listener.onEvent(pEvent);
      } catch (Exception e) {
        LOG.error(e.getMessage(), e);
      }
      // A full-deploy veto ends and clears the deployment from inside the listener, so nothing
      // more may be done with it.
      if (_deployment == null)
        return;
      if (getRunningDeployment().getState() == DeploymentState.SUSPENDED) {
        _fireAux = pIterator;
        _fireAuxEvent = pEvent;
        break;
      }
    }
    /* execute associated index modification only if all 
     * listeners have allowed the event and deployment is not null*/
    DeploymentState state = getRunningDeployment().getState();
    // Still suspended: the parked iterator and event are kept for resume.
    if (state == DeploymentState.SUSPENDED)
      return;
    if (state == DeploymentState.RUNNING
        && getRunningDeployment().getType() == DeploymentType.INCREMENTAL) {
      // A vetoed incremental event has already been removed from the map, so mod is null and
      // nothing is applied.
      IndexModification mod = _deployment.getIndexModification(pEvent);
      if (mod != null) {
        mod.execute();
        _deployment.remove(pEvent);
      }
    }
    _fireAux = null;
    _fireAuxEvent = null;
  }
  
  /**
   * Being an inner class, its methods read and drive the enclosing manager's parked dispatch state
   * and continue the deploy on resume.
   */
  public class DeploymentImpl implements Deployment {
    
    private Project _project;
    private DeploymentState _state;
    private DeploymentType _type;
    
    /**
     * Insertion-ordered queue that fixes the firing order of incremental events. Only incremental
     * deployments fill it, so for a full deployment it stays empty.
     */
    private Map<PsmManagerEvent, IndexModification> _event2action = 
        new LinkedHashMap<PsmManagerEvent, IndexModification>();

    /**
     * Every deployment starts RUNNING.
     */
    public DeploymentImpl(Project pProject, DeploymentType pType) {
      _project = checkNonNull(pProject);
      _type = checkNonNull(pType);
      _state = DeploymentState.RUNNING;
    }
    
    @Override
    public DeploymentState getState() {
      return _state;
    }
    
    @Override
    public DeploymentType getType() {
      return _type;
    }

    public Project getProject() {
      return _project;
    }

    public void addEventAction(PsmManagerEvent pEvent, IndexModification pAction) {
      _event2action.put(checkNonNull(pEvent), checkNonNull(pAction));
    }

    /**
     * Allowed only from RUNNING. When a listener calls it during fire, the rest of that event's
     * dispatch is parked.
     */
    @Override
    public void suspend() {
      if (_state != DeploymentState.RUNNING) 
        throw new IllegalStateException(
            "Cannot suspend a deploy instance when in state " + _state);
      _state = DeploymentState.SUSPENDED;
    }
    
    /**
     * Allowed only from SUSPENDED. It first completes the parked event if its modification is
     * still queued. For a full deployment the map is empty, so the parked event's remaining
     * listeners are dropped instead. If the state is then still RUNNING, the deploy continues
     * according to its type.
     */
    @Override
    public void resume() {
      if (_state != DeploymentState.SUSPENDED)
        throw new IllegalStateException(
            "Cannot suspend deployment when in state " +  _state);
      _state = DeploymentState.RUNNING;
      if (_fireAux != null && _fireAuxEvent != null) {
          if (_event2action.containsKey(_fireAuxEvent))
            fire(_fireAuxEvent);
          else {
            _fireAux = null;
            _fireAuxEvent = null;
          }
      }
      if (_state == DeploymentState.RUNNING) {
          switch (_type) {
          	  case FULL:
          		  resumeFullDeploy(_project);
          		  break;
          	  case INCREMENTAL:
          		  resumeIncDeploy();
          		  break;
          	  default:
          		  break;    
          }
      }
    }

    private IndexModification getIndexModification(PsmManagerEvent pEvent) {
      return _event2action.get(pEvent);
    }

    private void setState(DeploymentState pState) {
      _state = pState;
    }
    
    /**
     * A full deployment ends immediately as VETOED, with pVetoInfo as END data. An incremental
     * veto drops only that event's modification and then resumes, so the deployment must already
     * be SUSPENDED or resume throws IllegalStateException.
     */
    void veto(PsmManagerEvent pEvent, Object pVetoInfo) {
      if (_state == DeploymentState.VETOED || _state == DeploymentState.FINISHED
          || _state == DeploymentState.FAILED)
        throw new IllegalStateException("Cannot veto events when deployment is " + _state);
      switch (_type) {
	  	  case FULL:
	  		  _state = DeploymentState.VETOED;
	  		  clearDeployment(pVetoInfo);
	  		  break;
	  	  case INCREMENTAL:
	    	  _event2action.remove(pEvent);
	    	  resume();
	    	  break;
	  	  default:
	  		  break;    
      }
    }

    /**
     * Returns the live entry set; resumeIncDeploy copies it before firing, because firing removes
     * entries.
     */
    private Set<Map.Entry<PsmManagerEvent, IndexModification>> getEventActionEntries() {
      if (_type != DeploymentType.INCREMENTAL)
        throw new IllegalStateException("It only makes sense on incremental deployments");
      return _event2action.entrySet();
    }

    /**
     * Called after a modification has run, so each queued change executes at most once.
     */
    public void remove(PsmManagerEvent pEvent) {
      _event2action.remove(pEvent);
    }
  }
}
