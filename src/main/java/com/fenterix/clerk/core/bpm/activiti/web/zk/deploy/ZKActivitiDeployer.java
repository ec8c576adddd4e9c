package com.fenterix.clerk.core.bpm.activiti.web.zk.deploy;

import com.fenterix.clerk.bpm.BPMNDeployer;
import com.fenterix.clerk.bpm.BPMNEngine;
import com.fenterix.clerk.bpm.BPMNProcessUpdateInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.Deployment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Button;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Vbox;
import org.zkoss.zul.Window;

/**
 * Deploys the BPMN units of the project's index into an Activiti engine. Units that changed since
 * their last deployment are listed in a confirmation dialog on the admin's ZK desktop (unless
 * always-redeploy is set, or there is no desktop); after the deployment an information dialog
 * names the processes with instances on older versions and those whose start handlers could not
 * be loaded.
 */
public class ZKActivitiDeployer implements BPMNDeployer {

	private static final Logger LOG = LoggerFactory.getLogger(ZKActivitiDeployer.class);

	/** PSM unit types holding BPMN 2.0 process XML. */
	public static final List<String> BPMN_UNIT_TYPES = Arrays.asList("BPMN", "BPMN_WF", "BPMN_COLLABORATION");

	private BPMNEngine _engine;
	private Project _project;
	private Index _index;
	private boolean _alwaysRedeploy;
	private Desktop _desktop;
	/**
	 * Units awaiting confirmation between deploy and onResume or onCancel; null otherwise.
	 */
	private List<PsmUnit> _pending;
	private Window _confirmationDlg;
	private Window _informationDlg;

	public void setDesktop(Desktop pDesktop) {
		_desktop = pDesktop;
	}

	@Override
	public void setBPMNEngine(BPMNEngine pBPMNEngine) throws Exception {
		// Checked here so the cast in getProcessEngine cannot fail later.
		if (!(pBPMNEngine.getNativeEngine() instanceof ProcessEngine)) {
			throw new Exception("Not an Activiti engine: " + pBPMNEngine);
		}
		_engine = pBPMNEngine;
	}

	@Override
	public void setProject(Project pDefaultProject) {
		_project = pDefaultProject;
	}

	@Override
	public void setIndex(Index pIndex) {
		_index = pIndex;
	}

	@Override
	public void setAlwaysRedeploy(boolean pIsBpmnModified) {
		_alwaysRedeploy = pIsBpmnModified;
	}

	/**
	 * Deploys every BPMN unit when always-redeploy is set; otherwise the units that changed, after
	 * the admin confirms them on the desktop.
	 */
	@Override
	public void deploy() throws Exception {
		List<PsmUnit> units = getBpmnUnits();
		// Every unit is deployed with no comparison and no confirmation.
		if (_alwaysRedeploy) {
			deployUnits(units);
			return;
		}
		List<PsmUnit> changed = new ArrayList<PsmUnit>();
		for (PsmUnit unit : units) {
			if (isChanged(unit)) {
				changed.add(unit);
			}
		}
		LOG.info("{} BPMN units of {} changed in the project '{}'", changed.size(), units.size(), _project.getName());
		// Without a desktop the changed units are deployed unconfirmed; an empty list still goes
		// through deployUnits, which configures Camel.
		if (changed.isEmpty() || _desktop == null) {
			deployUnits(changed);
		} else {
			_pending = changed;
			loadConfirmationDlg();
		}
	}

	/**
	 * Lists the pending units on the desktop; "Deploy" goes on with onResume, "Cancel" with onCancel.
	 */
	@Override
	public void loadConfirmationDlg() throws Exception {
		// Captured so the dialog and its Deploy button keep the list as it was when the dialog was
		// built.
		final List<PsmUnit> pending = _pending;
		onDesktop(new DesktopWork() {
			@Override
			public void run() {
				// Not closable, so the admin has to choose Deploy or Cancel.
				Window dlg = new Window("BPMN processes deployment", "normal", false);
				dlg.setWidth("450px");
				Vbox box = new Vbox();
				box.appendChild(new Label("The following BPMN processes changed and will be deployed. Proceed?"));
				for (PsmUnit unit : pending) {
					box.appendChild(new Label(" - " + unit.getName()));
				}
				Hbox buttons = new Hbox();
				Button ok = new Button("Deploy");
				ok.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
					@Override
					public void onEvent(Event pEvent) {
						onResume(pending);
					}
				});
				Button cancel = new Button("Cancel");
				cancel.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
					@Override
					public void onEvent(Event pEvent) {
						onCancel();
					}
				});
				buttons.appendChild(ok);
				buttons.appendChild(cancel);
				box.appendChild(buttons);
				dlg.appendChild(box);
				show(dlg);
				// Kept so closeConfirmationDialog can detach it.
				_confirmationDlg = dlg;
			}
		});
	}

	@Override
	public void closeConfirmationDialog() {
		final Window dlg = _confirmationDlg;
		// Cleared before detaching, so a second close does nothing.
		_confirmationDlg = null;
		if (dlg != null) {
			try {
				onDesktop(new DesktopWork() {
					@Override
					public void run() {
						dlg.detach();
					}
				});
			} catch (Exception e) {
				LOG.error("Error closing the BPMN deployment dialog: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Shows the processes with instances on older versions and those without start handler on the
	 * desktop (only logged without one).
	 */
	@Override
	public void loadInformationDlg(final BPMNProcessUpdateInfo pBPMNProcessUpdateInfo) throws Exception {
		LOG.info("BPMN processes with instances on older versions: {}; start handlers not loaded: {}",
				pBPMNProcessUpdateInfo.getProcessesToChange(), pBPMNProcessUpdateInfo.getProcessesWithoutInit());
		if (_desktop == null) {
			return;
		}
		onDesktop(new DesktopWork() {
			@Override
			public void run() {
				final Window dlg = new Window("BPMN processes deployed", "normal", true);
				dlg.setWidth("450px");
				Vbox box = new Vbox();
				if (!isEmpty(pBPMNProcessUpdateInfo.getProcessesToChange())) {
					box.appendChild(new Label("Running instances of these processes go on with their former version:"));
					for (String p : pBPMNProcessUpdateInfo.getProcessesToChange()) {
						box.appendChild(new Label(" - " + p));
					}
				}
				if (!isEmpty(pBPMNProcessUpdateInfo.getProcessesWithoutInit())) {
					box.appendChild(new Label("Start handlers not loaded:"));
					for (String p : pBPMNProcessUpdateInfo.getProcessesWithoutInit()) {
						box.appendChild(new Label(" - " + p));
					}
				}
				Button close = new Button("Close");
				close.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
					@Override
					public void onEvent(Event pEvent) {
						dlg.detach();
					}
				});
				box.appendChild(close);
				dlg.appendChild(box);
				show(dlg);
				_informationDlg = dlg;
			}
		});
	}

	/**
	 * The admin confirmed: deploys the units, then closes the dialog.
	 */
	@Override
	public void onResume(List<PsmUnit> pBOMList) {
		try {
			deployUnits(pBOMList);
		} catch (Exception e) {
			LOG.error("Error deploying BPMN processes: " + e.getMessage(), e);
		} finally {
			_pending = null;
			closeConfirmationDialog();
		}
	}

	@Override
	public void onCancel() {
		LOG.info("BPMN processes deployment cancelled: {} units not deployed", _pending == null ? 0 : _pending.size());
		_pending = null;
		closeConfirmationDialog();
	}

	/**
	 * One Activiti deployment per unit (named by the unit id), then Camel is configured for the
	 * deployed processes.
	 */
	private void deployUnits(Collection<PsmUnit> pUnits) throws Exception {
		RepositoryService repository = getProcessEngine().getRepositoryService();
		for (PsmUnit unit : pUnits) {
			InputStream in = unit.asStream();
			try {
				// The deployment name is the unit id, which isChanged looks up, so a unit whose id
				// changes is treated as new.
				Deployment d = repository.createDeployment().name(unit.getId()).addInputStream(resourceName(unit), in)
						.deploy();
				LOG.info("BPMN unit '{}' deployed as {}", unit.getId(), d.getId());
			} finally {
				// Closed even when the deployment throws.
				in.close();
			}
		}
		// Camel is configured once, after all units, even when no unit was deployed.
		BPMNProcessUpdateInfo info = _engine.configureCamel();
		// The information dialog opens only when there is something to report.
		if (!isEmpty(info.getProcessesToChange()) || !isEmpty(info.getProcessesWithoutInit())) {
			loadInformationDlg(info);
		}
	}

	/**
	 * Whether the unit's content differs from the resource of its latest deployment (or has none).
	 */
	private boolean isChanged(PsmUnit pUnit) throws Exception {
		RepositoryService repository = getProcessEngine().getRepositoryService();
		List<Deployment> deployments = repository.createDeploymentQuery().deploymentName(pUnit.getId())
				.orderByDeploymenTime().desc().list();
		if (deployments.isEmpty()) {
			return true;
		}
		String resource = resourceName(pUnit);
		// A resource name that changed, e.g. after the unit's path was renamed, counts as a
		// change.
		if (!repository.getDeploymentResourceNames(deployments.get(0).getId()).contains(resource)) {
			return true;
		}
		InputStream deployed = repository.getResourceAsStream(deployments.get(0).getId(), resource);
		InputStream current = pUnit.asStream();
		try {
			// Byte-wise comparison, so any change in the XML, whitespace included, triggers a
			// redeployment.
			return !Arrays.equals(read(deployed), read(current));
		} finally {
			deployed.close();
			current.close();
		}
	}

	private List<PsmUnit> getBpmnUnits() {
		List<PsmUnit> units = new ArrayList<PsmUnit>();
		for (String type : BPMN_UNIT_TYPES) {
			units.addAll(_index.getPsmUnitsByType(type));
		}
		return units;
	}

	/**
	 * Activiti parses only resources named *.bpmn20.xml or *.bpmn.
	 */
	private static String resourceName(PsmUnit pUnit) {
		// Example: path "a/b/order.bpmn" gives "order.bpmn"; id "order" with no path gives
		// "order.bpmn20.xml".
		String name = pUnit.getPath() != null ? pUnit.getPath() : pUnit.getId();
		name = name.substring(name.lastIndexOf('/') + 1);
		if (!name.endsWith(".bpmn20.xml") && !name.endsWith(".bpmn")) {
			name = name + ".bpmn20.xml";
		}
		return name;
	}

	private ProcessEngine getProcessEngine() {
		return (ProcessEngine) _engine.getNativeEngine();
	}

	private void show(Window pDlg) {
		pDlg.setPage(_desktop.getFirstPage());
		pDlg.setPosition("center");
		pDlg.doHighlighted();
	}

	/**
	 * Runs pWork on the desktop: directly inside one of its executions, else activating it (server
	 * push) from this thread.
	 */
	private void onDesktop(DesktopWork pWork) throws Exception {
		if (_desktop == null) {
			throw new IllegalStateException("No ZK desktop to show the BPMN deployment dialogs on");
		}
		Execution current = Executions.getCurrent();
		// A thread already running in this desktop's execution works on it directly; activation is
		// only for threads outside it.
		if (current != null && current.getDesktop() == _desktop) {
			pWork.run();
			return;
		}
		try {
			// Activating from another thread needs server push enabled on the desktop.
			Executions.activate(_desktop);
		} catch (Exception e) {
			throw new Exception("Error activating ZK desktop: " + e.getMessage(), e);
		}
		try {
			pWork.run();
		} finally {
			// Deactivated in finally, so the desktop is not left held when the work throws.
			Executions.deactivate(_desktop);
		}
	}

	private static boolean isEmpty(List<String> pList) {
		return pList == null || pList.isEmpty();
	}

	private static byte[] read(InputStream pIn) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads until read returns -1 at the end of the stream; the buffer is never zero-length,
		// so 0 is not returned.
		for (int n; (n = pIn.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private interface DesktopWork {
		void run();
	}
}
