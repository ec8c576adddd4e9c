/*
 * Coordinates the database side of a deployment with an admin who confirms it in a ZK dialog. When
 * the PSM manager signals BEFORE_LOADING, onEvent gets the business DDL from the persistence
 * manager and the engine DDL from the BPMN engine manager. It then either resumes the deploy at
 * once or suspends the event and opens the confirmation page, passing this object to it. The
 * dialog answers later through onVeto, onResume or, after setPersistenceFailed, call(); each of
 * these acts on the event kept in _psmEvent. On END, or on any failure in onEvent, the object
 * removes itself as a listener.
 */
package com.fenterix.clerk.deploy;

import com.fenterix.clerk.backbone.api.PrimaryUIController;
import com.fenterix.clerk.bpm.BPMNEngineManager;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.SchemaUpdateMode;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.clerk.psm.api.PsmManagerEventType;

import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;

/**
 * ZK specific database changes manager for deployment.
 */
public class ZKDeployDatabaseChangesManager implements DeployDatabaseChangesManager, Callable<ZKDeployDatabaseChangesManager>{

	private static final Logger LOG = LoggerFactory.getLogger(ZKDeployDatabaseChangesManager.class);
	/** Database changes confirmation dialog File. */
	private static final String DATABASE_CHANGES_DLG = "/admin/deploy/deploy_database_changes.zul";

	private CorePersistenceManagerImpl _cpm;
	private BPMNEngineManager _bpmnEngineManager;
	private Component _dlgParent;
	/**
	 * Overwritten from the schema update mode on every BEFORE_LOADING, so a value set through
	 * setExecuteDDL before that event does not last; it also picks the "automatic" or "manual"
	 * label in the deploy audit.
	 */
	private boolean _executeDDL = true;
	private boolean _allowDbChanges = true;
	private InputStream _importedDb;
	/**
	 * Optional; when set, the dialog is built inside an activated execution of this desktop,
	 * otherwise createComponents runs without activation.
	 */
	private Desktop _desktop;
	private PrimaryUIController _primaryUIController;
	private boolean _firstDeploy;
	private boolean _tablesExist;
	private String _bpmnEngineDDL;
	private String _businessDDL;
	/**
	 * Event held between suspension and the dialog's answer; call() needs it to have been set by a
	 * BEFORE_LOADING event.
	 */
	private PsmManagerEvent _psmEvent;
	private boolean _persistenceFailed;
	private Exception _persistenceException;
	
	public ZKDeployDatabaseChangesManager(CorePersistenceManagerImpl cpm,
			BPMNEngineManager bpmnEngineManager, Component pDlgParent, PrimaryUIController pUIController) {
		_cpm = checkNonNull(cpm);
		_bpmnEngineManager = checkNonNull(bpmnEngineManager);
		_dlgParent = checkNonNull(pDlgParent);
		_primaryUIController = checkNonNull(pUIController);
	}

	@Override
	public void setExecuteDDL(boolean executeDDL) {
		_executeDDL = executeDDL;
	}
	
	@Override
	public void setAllowDbChanges(boolean pAllowDbChanges) {
		_allowDbChanges = pAllowDbChanges;
	}

	@Override
	public void setImportedDb(InputStream pImportedDb) {
		_importedDb = pImportedDb;
	}

	public void setDesktop(Desktop pDesktop) {
		_desktop = pDesktop;
	}

	public void onEvent(PsmManagerEvent pEvent) {
		try {
			final PsmManagerEventType eventType = pEvent.getType();
			switch (eventType) {
			case BEFORE_LOADING:
				LOG.debug("Event PsmManagerEvent.BEFORE_LOADING received");
				_psmEvent = pEvent;
				// Cleared before recomputing so no DDL from an earlier event survives if the
				// lookups below throw.
				_businessDDL = _bpmnEngineDDL = null;
				_executeDDL = IbapInfo.getIbapSchemaUpdateMode() != SchemaUpdateMode.MANUAL;
				Project project = pEvent.getProject();
				_firstDeploy = !_cpm.projectDeployed(project);
				_tablesExist = _cpm.existsPersistenceTables(project);
				_businessDDL = _cpm.deploy(pEvent);
				_bpmnEngineDDL = _bpmnEngineManager.getBpmnEngineDDL(project);
				if(_allowDbChanges){
					// When admin changes are allowed, no dialog is shown and DDL runs only for
					// non-empty business DDL; for example, a first deploy over tables that already
					// exist gives false even when DDL is present.
					boolean executeDDL = _businessDDL != null && !_businessDDL.isEmpty();
					// In an automatic deploy, if tables are already created, DDL should not be
					// executed.
					if (_firstDeploy && _tablesExist)
						executeDDL = false;
					_executeDDL = executeDDL;
					_cpm.onResumeDeploy(pEvent, _importedDb, executeDDL);
				}else if((_businessDDL == null || _businessDDL.isEmpty()) && (_bpmnEngineDDL == null || _bpmnEngineDDL.isEmpty())
						&& (!_firstDeploy || !_tablesExist))
					_cpm.onResumeDeploy(pEvent, _importedDb, false);
				else{
					// Suspended before the dialog opens, so the deploy waits until the dialog
					// calls onResume, onVeto or call().
					pEvent.suspend();
					loadConfirmationDlg(pEvent, _businessDDL, _bpmnEngineDDL);
				}
				break;
			case END:
				// Remove this listener when
				// PsmManagerEvent.END occurs so it won't receive the event.
				pEvent.getManager().removeListener(this);
				LOG.debug("Event PsmManagerEvent.END received -> Removing ZKDatabaseChangesManager as PsmManagerListener");
				break;
			}
		} catch (Exception e) {
			// Any failure removes this listener and vetoes the event, so the deploy stops instead
			// of staying suspended.
			LOG.error(e.getMessage(), e);
			pEvent.getManager().removeListener(this);
			pEvent.veto(e);
		}
	}

	@Override
	public void loadConfirmationDlg(PsmManagerEvent pEvent, String businessDDL, String bpmnDDL) throws Exception {
		LOG.debug("Loading database changes confirmation dialog");
		Map<String, Object> args = new HashMap<String, Object>(4);
		args.put("dbChangesManager", this);
		args.put("psmEvent", pEvent);
		boolean showImportDb = _firstDeploy;
		boolean defaultMessage = true;
		// In manual mode the message starts empty; the branches below replace or extend it, and
		// defaultMessage records whether the automatic-mode text is still in place.
		String message = "";
		if(_executeDDL)
			message = "The following changes will be applied onto the database. Proceed?";
		boolean businessDDLNeeded = false;
		// No business DDL on a first deploy over existing tables: the message is only
		// informational, with nothing to run.
		if((businessDDL == null || businessDDL.isEmpty()) && _firstDeploy && _tablesExist){
			message = "The business tables of the project are already created.";
			defaultMessage = false;
		}else if(businessDDL != null && !businessDDL.isEmpty()){
			if(_executeDDL){
				if(_firstDeploy && _tablesExist){
					message = "Automatic DDL execution mode is set, but the business tables are already created. Business DDL execution is not needed.";
					defaultMessage = false;
				}else
					businessDDLNeeded = true;
			}else{
				// Manual mode with business DDL: the admin must run it by hand, but it is still
				// shown in the dialog.
				message = "Please execute business DDL manually before continue with the deployment process.";
				businessDDLNeeded = true;
				defaultMessage = false;
			}
			if(businessDDLNeeded){
				args.put("businessDDL", businessDDL);
				// The row count for display is capped at 20 by obtainLinesNumber.
				args.put("businessRows", obtainLinesNumber(businessDDL));
			}
		}
		if(bpmnDDL != null && !bpmnDDL.isEmpty()){
			args.put("bpmnDDL", bpmnDDL);
			args.put("bpmnRows", obtainLinesNumber(bpmnDDL));
			if(_executeDDL){
				// The BPMN note is appended only when the default text was replaced, because the
				// default text already asks to confirm the changes.
				if(!defaultMessage)
					message += "\n\n BPMN Engine database changes need confirmation.";
			}else{
				// Separates an earlier message from the BPMN instruction; an empty message gets no
				// leading blank lines.
				if(!message.isEmpty())
					message += "\n\n";
				message += "Please execute BPMN Engine DDL manually before continue with the deployment process.";
			}
		}
		args.put("message", message);
		args.put("showImportDb", showImportDb);
		args.put("importedDb", _importedDb);
		// The dialog is told to run DDL only in automatic mode with business DDL actually needed;
		// automatic mode on a first deploy over existing tables gives false.
		boolean executeDDL = _executeDDL && businessDDLNeeded;
		args.put("executeDDL", executeDDL);
		args.put("primaryUIController", _primaryUIController);
		// Activation lets this run outside a ZK event thread. If activation fails, the error is
		// rethrown before createComponents is tried; otherwise the finally deactivates the desktop
		// even if the page fails to load.
		if (_desktop != null) {
			try {
				Executions.activate(_desktop);
			} catch (Exception e) {
				throw new Exception("Error activating ZK desktop: " + e.getMessage(), e);
			}
		}
		try {
			Executions.createComponents(DATABASE_CHANGES_DLG, _dlgParent, args);
		} finally {
			if (_desktop != null)
				Executions.deactivate(_desktop);
		}
	}
	
	/**
	 * Counts the lines of ddl, capped at 20: a 35-line script gives 20, "a\nb" gives 2 and an
	 * empty string gives 0. A read error is only logged, and the count reached so far is returned.
	 */
	private int obtainLinesNumber(String ddl){
		int cnt = 0;
		final int max = 20;
		LineNumberReader lnr = null;
		try{
			lnr = new LineNumberReader(new StringReader(ddl));
			while (lnr.readLine() != null)
				cnt = lnr.getLineNumber();
		}catch(Exception ex){
			LOG.error(ex.getMessage(), ex);
		}finally{
			if(lnr != null)
				try {
					lnr.close();
				} catch (IOException ioex) {
					LOG.error(ioex.getMessage(), ioex);
				}
		}
		return cnt > max ? max : cnt;
	}
	
	@Override
	public void onVeto(PsmManagerEvent pEvent) {
		LOG.debug("Database changes cancelled");
		pEvent.veto("Database changes cancelled by the admin");
	}

	@Override
	public void onResume(PsmManagerEvent pEvent, InputStream importedDB) {
		try {
			Project project = pEvent.getProject();
			// In manual mode, any non-empty BPMN engine DDL still reported means the engine tables were not
			// updated, so the deploy is vetoed.
			String pendingBpmnDDL = _bpmnEngineManager.getBpmnEngineDDL(project);
			if(IbapInfo.getIbapSchemaUpdateMode() == SchemaUpdateMode.MANUAL && pendingBpmnDDL != null && !pendingBpmnDDL.isEmpty())
				pEvent.veto("BPMN engine tables changes not applied");
			else{
				try{
					// An audit failure is only logged, so it never stops the resume.
					project.getDeployAudit().setDDLs(_businessDDL, _bpmnEngineDDL, _executeDDL ? "automatic" : "manual");
				}catch(Exception e){
					LOG.error("Error auditing deploy DDLs: {}", e.getMessage(), e);
				}
				pEvent.resume();
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			pEvent.veto(e);
		}
	}

	/**
	 * Gets the current psm event being processed.
	 * @return the current psm event being processed.
	 */
	public PsmManagerEvent getPsmEvent() {
		return _psmEvent;
	}

	/**
	 * Sets if there was a persistence failure.
	 * @param pPersistenceFailed if there was a persistence failure.
	 * @param pPersistenceException Persistence failure cause.
	 */
	public void setPersistenceFailed(boolean pPersistenceFailed, Exception pPersistenceException) {
		_persistenceFailed = pPersistenceFailed;
		_persistenceException = pPersistenceException;
	}
	
	/**
	 * Runs once the business changes have been attempted. A reported persistence failure vetoes
	 * the event with its exception, or with a fixed message when no exception was given; otherwise
	 * the deploy continues as onResume with no imported database. The method always returns null.
	 */
	@Override
	public ZKDeployDatabaseChangesManager call() throws Exception {
		if(_persistenceFailed)
			_psmEvent.veto(_persistenceException != null ? _persistenceException : "Business database changes failed");
		else
			onResume(_psmEvent, null);
		return null;
	}
	
	/**
	 * Used by the constructor so none of the four collaborators is null; a null argument throws
	 * IllegalArgumentException.
	 */
	protected static <T> T checkNonNull(T t){
		if(t != null)
			return t;
		throw new IllegalArgumentException("Null not allowed");
	}
}
