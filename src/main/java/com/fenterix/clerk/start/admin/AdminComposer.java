package com.fenterix.clerk.start.admin;

import com.fenterix.clerk.backbone.ScompProcessEventImpl;
import com.fenterix.clerk.backbone.api.PrimaryUIController;
import com.fenterix.clerk.backbone.api.ScompProcessEventNotifier;
import com.fenterix.clerk.backbone.api.ScompProcessEventType;
import com.fenterix.clerk.bpm.BPMNEngineConfigurator;
import com.fenterix.clerk.bpm.BPMNEngineManager;
import com.fenterix.clerk.conf.BPMNEngineType;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.ConfigurationSchemaManagement;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.SchemaReport;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.WebContextImpl;
import com.fenterix.clerk.conf.cache.CacheCleaner;
import com.fenterix.clerk.conf.events.ConfEnd;
import com.fenterix.clerk.conf.events.ConfStart;
import com.fenterix.clerk.core.bpm.activiti.web.zk.deploy.ZKActivitiDeployer;
import com.fenterix.clerk.deploy.DeployManager;
import com.fenterix.clerk.deploy.ZKDeployDatabaseChangesManager;
import com.fenterix.clerk.deploy.desktop.DesktopLoader;
import com.fenterix.clerk.devcycle.event.DeployListener;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmManager;
import com.fenterix.clerk.scomp.BCompListener;
import com.fenterix.clerk.scomp.BPersistenceListener;
import com.fenterix.clerk.scomp.DDLGenerator;
import com.fenterix.clerk.scomp.ScompManager;
import com.fenterix.clerk.ws.WsFactory;
import com.fenterix.clerk.ws.server.WsProxyServer;
import com.fenterix.sw.util.IDGenerator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.picocontainer.PicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WebApps;
import org.zkoss.zk.ui.select.SelectorComposer;
import org.zkoss.zk.ui.select.annotation.Listen;
import org.zkoss.zk.ui.select.annotation.Wire;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Filedownload;
import org.zkoss.zul.Label;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timer;
import org.zkoss.zul.Window;

/**
 * The admin page (/admin/admin.zul): projects (new from a design-project folder, activate, delete),
 * schema compilation and the DDL files, deploy (with the database-changes dialog) and the data export, the
 * project's configuration (export, edit, import) and the configuration schema status.
 * The deploy manager and its database-changes manager hold a component of this page, so each admin
 * desktop has its own, built from the application's component container ("pico").
 */
public class AdminComposer extends SelectorComposer<Window> implements PrimaryUIController {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LoggerFactory.getLogger(AdminComposer.class);

	/** Desktop attribute holding the desktop's DeployManager. */
	public static final String DEPLOY_MANAGER = "deployManager";

	/** Folder of a design project's sources holding PSM units made by hand (index.json and its files). */
	public static final String SOURCES_PSM_FOLDER = "psm";

	@Wire
	private Listbox projects;
	@Wire
	private Textbox sourcesPath;
	@Wire
	private Checkbox localSources;
	@Wire
	private Checkbox autoDDL;
	@Wire
	private Checkbox bpmnEngine;
	@Wire
	private Textbox compileResult;
	@Wire
	private Checkbox incremental;
	@Wire
	private Checkbox confirmDbChanges;
	@Wire
	private Label deployProgress;
	@Wire
	private Textbox deployResult;
	@Wire
	private Timer deployTimer;
	@Wire
	private Textbox brtConfiguration;
	@Wire
	private Label schemaStatus;
	@Wire
	private Textbox schemaReport;
	@Wire
	private Label message;

	private PicoContainer _app;

	private DeployManager _deployManager;

	@Override
	public void doAfterCompose(Window pWindow) throws Exception {
		super.doAfterCompose(pWindow);
		// The application's component container, stored on the web app under "pico"; every other
		// component is looked up from it.
		_app = (PicoContainer) WebApps.getCurrent().getAttribute("pico");
		// The manager holds a component of this page as the parent of its dialog, so it is built
		// per desktop and never shared between desktops.
		_deployManager = newDeployManager(_app, pWindow, this);
		// Published on the desktop so other code running in this desktop reaches the same manager,
		// its running flag and its progress.
		pWindow.getDesktop().setAttribute(DEPLOY_MANAGER, _deployManager);
		// A relative path, resolved against the working directory of the server process; the field
		// is prefilled only when that folder exists.
		File example = new File("examples/sample");
		if (example.isDirectory()) {
			sourcesPath.setValue(example.getAbsolutePath());
		}
		refreshProjects();
	}

	/**
	 * The deploy manager of one admin desktop: the database-changes dialog opens under pDlgParent.
	 */
	public static DeployManager newDeployManager(PicoContainer pApp, Component pDlgParent, PrimaryUIController pUIController) {
		CorePersistenceManagerImpl cpm = (CorePersistenceManagerImpl) pApp.getComponent(CorePersistenceManager.class);
		BPMNEngineManager bpmn = pApp.getComponent(BPMNEngineManager.class);
		ZKDeployDatabaseChangesManager ddcm = new ZKDeployDatabaseChangesManager(cpm, bpmn, pDlgParent, pUIController);
		return new DeployManager(pApp.getComponent(Index.class), pApp.getComponent(PsmManager.class),
				pApp.getComponent(Configuration.class), pApp.getComponent(DesktopLoader.class),
				pApp.getComponent(IDGenerator.class), ddcm, bpmn, new ZKActivitiDeployer(), cpm,
				pApp.getComponent(WsFactory.class), pApp.getComponent(WsProxyServer.class));
	}

	/**
	 * Adds the PSM units made by hand in the {@value #SOURCES_PSM_FOLDER} folder of the project's
	 * sources pSourcesDir to the project's PSM folder: the units the compile did not make (by id)
	 * are copied with their index entries. Right after WebContextImpl.newProject the caller passes
	 * the folder it gave: in TEST mode H2 serves the active project's database again by then, so
	 * the new project's sources path (PimInfo) cannot be read back through obtainProjectDir.
	 *
	 * @return the number of units added
	 */
	public static int addSourcePsmUnits(Project pProject, File pSourcesDir) throws Exception {
		// Hand-made units live in the "psm" folder of the sources, each listed in its index.json
		// by id with a "path" relative to that folder.
		File sources = new File(pSourcesDir, SOURCES_PSM_FOLDER);
		File sourcesIndex = new File(sources, "index.json");
		// Without a sources index nothing is copied and the project's PSM index is left untouched.
		if (!sourcesIndex.isFile()) {
			return 0;
		}
		JSONObject units = JSONObject.fromObject(new String(Files.readAllBytes(sourcesIndex.toPath()), StandardCharsets.UTF_8));
		File psm = pProject.getPsmFolder();
		File psmIndex = new File(psm, "index.json");
		// A project with no PSM index yet starts from an empty one, which is then written.
		JSONObject index = psmIndex.isFile()
				? JSONObject.fromObject(new String(Files.readAllBytes(psmIndex.toPath()), StandardCharsets.UTF_8))
				: new JSONObject();
		int added = 0;
		// Ids already in the PSM index are skipped, so units the compile made win and a second
		// call adds nothing more.
		for (Object id : units.keySet()) {
			if (index.has((String) id)) {
				continue;
			}
			JSONObject unit = units.getJSONObject((String) id);
			File target = new File(psm, unit.getString("path"));
			// A unit's path may name subfolders; they are created under the PSM folder first.
			target.getParentFile().mkdirs();
			// A file already at the target but missing from the index is overwritten by the source
			// copy.
			Files.copy(new File(sources, unit.getString("path")).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			index.put(id, unit);
			added++;
		}
		// The index is rewritten even when no unit was added, with an indent of 4.
		Files.write(psmIndex.toPath(), index.toString(4).getBytes(StandardCharsets.UTF_8));
		return added;
	}

	/**
	 * Compiles the project (total or incremental) between the scomp process START and END events,
	 * then adds the sources' hand-made PSM units.
	 *
	 * @return the compile report
	 */
	public static String compile(PicoContainer pApp, Project pProject, boolean pTotal) throws Exception {
		ScompProcessEventNotifier notifier = pApp.getComponent(ScompProcessEventNotifier.class);
		ScompManager scomp = pApp.getComponent(ScompManager.class);
		// A missing notifier only drops the START and END events; the compile still runs.
		if (notifier == null) {
			LOG.warn("No ScompProcessEventNotifier in the container: compiling without process events");
		} else {
			notifier.notifyListeners(new ScompProcessEventImpl(ScompProcessEventType.SCOMP_PROCESS_START, pProject));
		}
		File sources;
		try {
			if (pTotal) {
				scomp.total(pProject);
			} else {
				scomp.incremental(pProject);
			}
			// read while the project's database is served (in TEST mode the END event serves the active project's again)
			sources = pProject.obtainProjectDir();
		} finally {
			// END is sent even when the compile throws, so every listener that saw START also sees
			// END.
			if (notifier != null) {
				notifier.notifyListeners(new ScompProcessEventImpl(ScompProcessEventType.SCOMP_PROCESS_END, pProject));
			}
		}
		StringBuilder report = new StringBuilder(String.format("[%s] compiled (%s)", pProject.getName(), pTotal ? "total" : "incremental"));
		// Runs after END, with the folder read before it, because the project directory cannot be
		// read once END has been sent.
		report.append("\nHand-made PSM units added from the sources: ").append(addSourcePsmUnits(pProject, sources));
		// Elements the compile could not load are listed; they do not make this method fail.
		for (String file : scomp.getErrorLoadingElements()) {
			report.append("\nError loading ").append(file);
		}
		BCompListener comp = pApp.getComponent(BCompListener.class);
		// Without a BCompListener the report has no document counts and no compile failure line.
		if (comp != null) {
			if (comp.isScompError()) {
				report.append("\nCompile failure: ").append(comp.getFailure());
			}
			report.append("\nCompiled documents: ").append(comp.getSuccesScompDocs());
			for (Map.Entry<String, String> e : comp.getErrorScompDocs().entrySet()) {
				report.append("\nDocument ").append(e.getKey()).append(": ").append(e.getValue());
			}
			appendLines(report, comp.getIncidencesReport());
		}
		BPersistenceListener persistence = pApp.getComponent(BPersistenceListener.class);
		if (persistence != null) {
			appendLines(report, persistence.getIncidencesReport());
		}
		return report.toString();
	}

	/**
	 * Runs the configuration schema check of the web context.
	 */
	public static SchemaReport checkSchema(PicoContainer pApp) {
		ConfigurationSchemaManagement csm = pApp.getComponent(Configuration.class).getWebContext().getConfigurationSchemaManagement();
		csm.check();
		return csm.getReport();
	}

	private static void appendLines(StringBuilder pReport, List<String> pLines) {
		if (pLines != null) {
			for (String line : pLines) {
				pReport.append('\n').append(line);
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Projects

	private WebContext webContext() {
		return _app.getComponent(Configuration.class).getWebContext();
	}

	private void refreshProjects() {
		WebContext wc = webContext();
		Project active = wc.hasActiveProject() ? wc.getActiveProject() : null;
		// The selection is remembered before the items are cleared, and matched again by equals on
		// the rebuilt items.
		Project selected = projects.getSelectedItem() != null ? (Project) projects.getSelectedItem().getValue() : null;
		projects.getItems().clear();
		List<Project> all = new ArrayList<Project>(wc.getProjects());
		for (Project p : all) {
			Listitem item = new Listitem();
			item.setValue(p);
			// The first column marks the active project with "*".
			item.appendChild(new Listcell(p.equals(active) ? "*" : ""));
			item.appendChild(new Listcell(p.getName()));
			item.appendChild(new Listcell(p.getProjectId()));
			item.appendChild(new Listcell(p.getFolder().getAbsolutePath()));
			projects.appendChild(item);
			// The previous selection is kept; with none, the active project is selected.
			if (p.equals(selected) || (selected == null && p.equals(active))) {
				item.setSelected(true);
			}
		}
		// With neither one found, the first project is selected, so an empty list is the only case
		// without a selection.
		if (projects.getSelectedItem() == null && projects.getItemCount() > 0) {
			projects.setSelectedIndex(0);
		}
	}

	private Project selectedProject() {
		Listitem item = projects.getSelectedItem();
		// Every action on the selected project fails with this message when nothing is selected.
		if (item == null) {
			throw new IllegalStateException("Select a project first");
		}
		return item.getValue();
	}

	private void show(String pMessage) {
		message.setValue(pMessage);
	}

	@Listen("onClick = #newProject")
	public void newProject() {
		try {
			WebContextImpl wc = (WebContextImpl) webContext();
			// Surrounding blanks typed in the path field are dropped.
			File sources = new File(sourcesPath.getValue().trim());
			Project p = wc.newProject(sources, localSources.isChecked(), autoDDL.isChecked());
			if (bpmnEngine.isChecked()) {
				// in TEST mode the settings go to the new project's own database, served between ConfStart and ConfEnd
				String db = Mode.TEST == IbapInfo.getIbapMode() ? p.getDbFolder().getAbsolutePath() : null;
				if (db != null) {
					wc.notifyListeners(new ConfStart(p.getProjectId(), db));
				}
				try {
					new BPMNEngineConfigurator(p).setBPMNEngineType(BPMNEngineType.INCITA_ACT);
					p.getBpmnConf().setBPMNEngineNeeded(true);
				} finally {
					if (db != null) {
						wc.notifyListeners(new ConfEnd(db));
					}
				}
			}
			// The folder given to newProject is passed straight in; see addSourcePsmUnits for why
			// it is not read back from the project.
			int added = addSourcePsmUnits(p, sources);
			refreshProjects();
			show(String.format("Project [%s] (%s) created in %s; hand-made PSM units added from the sources: %d",
					p.getName(), p.getProjectId(), p.getFolder().getAbsolutePath(), added));
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			show("Project not created: " + e);
		}
	}

	@Listen("onClick = #activate")
	public void activate() {
		try {
			show(_deployManager.changeActiveProject(selectedProject()));
		} catch (Exception e) {
			show(e.getMessage());
		}
		// Refreshed even after a failure, so the "*" mark shows whichever project is active now.
		refreshProjects();
	}

	@Listen("onClick = #deleteProject")
	public void deleteProject() {
		try {
			Project p = selectedProject();
			WebContext wc = webContext();
			Index index = _app.getComponent(Index.class);
			// deleteProject only clears the active flag: the index of an active project is unloaded first
			if (wc.hasActiveProject() && wc.getActiveProject().equals(p) && index.isLoaded()) {
				index.unload();
			}
			boolean deleted = ((WebContextImpl) wc).deleteProject(p);
			// A false result leaves some of the project's files in place; the project is still
			// reported by name.
			show(String.format("Project [%s] %s", p.getName(), deleted ? "deleted" : "NOT deleted (its files could not all be removed)"));
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			show(e.toString());
		}
		refreshProjects();
	}

	@Listen("onSelect = #projects")
	public void projectSelected() {
		show("");
	}

	// ---------------------------------------------------------------------------------------------
	// Compile

	@Listen("onClick = #compileTotal")
	public void compileTotal() {
		runCompile(true);
	}

	@Listen("onClick = #compileIncremental")
	public void compileIncremental() {
		runCompile(false);
	}

	private void runCompile(boolean pTotal) {
		try {
			compileResult.setValue(compile(_app, selectedProject(), pTotal));
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			compileResult.setValue("Compile failed: " + e + (e.getCause() != null ? "\n" + e.getCause() : ""));
		}
		refreshProjects();
	}

	/**
	 * Offers the selected project's DDL files as a zip: the business DDL of its PSM folder and the
	 * BPMN, configuration and Spring Batch scripts, written into a fresh folder under the tmp folder.
	 */
	@Listen("onClick = #downloadDdl")
	public void downloadDdl() {
		try {
			Project p = selectedProject();
			// A new folder per download under the tmp folder, so earlier exports are never mixed
			// in or overwritten.
			File dir = Files.createTempDirectory(IbapInfo.getIbapTmpFolder().toPath(), "ddl").toFile();
			File userDdl = new File(p.getPsmFolder(), "UserDdl.sql");
			// UserDdl.sql is optional; without it the zip holds only the generated scripts.
			if (userDdl.isFile()) {
				Files.copy(userDdl.toPath(), new File(dir, userDdl.getName()).toPath());
			}
			DDLGenerator ddl = _app.getComponent(DDLGenerator.class);
			ddl.generateDDLsFiles(dir, p);
			Filedownload.save(ddl.exportDDLsToZip(dir), "application/zip", p.getName() + "-ddl.zip");
			show(String.format("DDL files of [%s] written in %s", p.getName(), dir.getAbsolutePath()));
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			show("DDL files not exported: " + e);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Deploy

	@Listen("onClick = #deploy")
	public void deploy() {
		// Only one deploy per desktop manager at a time; a second click only shows this message.
		if (_deployManager.isRunning()) {
			show("A deploy is running");
			return;
		}
		final Project project;
		try {
			project = selectedProject();
		} catch (IllegalStateException e) {
			show(e.getMessage());
			return;
		}
		Desktop desktop = getSelf().getDesktop();
		// the database-changes dialog is opened from the deploy thread (Executions.activate)
		desktop.enableServerPush(true);
		// The manager is configured on the request thread, with this request's native request,
		// before the worker starts.
		_deployManager.configureDeploy(project, incremental.isChecked(), null, !confirmDbChanges.isChecked(), desktop,
				Executions.getCurrent().getNativeRequest());
		deployResult.setValue("");
		deployProgress.setValue("Deploy of [" + project.getName() + "] starting");
		// Local copies, because the anonymous worker can only read final locals.
		final DeployManager dm = _deployManager;
		// the audit reads the user from the security context, a thread-local of this request
		final SecurityContext securityContext = SecurityContextHolder.getContext();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				// The context is set on the worker thread, since the holder's default strategy
				// keeps it per thread.
				SecurityContextHolder.setContext(securityContext);
				try {
					dm.call();
				} catch (Exception e) {
					LOG.error("Deploy of " + project.getName() + " failed", e);
				} finally {
					// Cleared when the worker ends, whatever the outcome.
					SecurityContextHolder.clearContext();
				}
			}
		}, "deploy-" + project.getName());
		worker.start();
		// The timer polls the manager's progress; deployProgress stops it once the deploy has
		// ended.
		deployTimer.start();
	}

	@Listen("onClick = #cancelDeploy")
	public void cancelDeploy() {
		_deployManager.cancel();
		show("Deploy cancel requested");
	}

	@Listen("onTimer = #deployTimer")
	public void deployProgress() {
		DeployManager dm = _deployManager;
		// Polling goes on before the worker has set a start and while the deploy runs; only then
		// is the result shown.
		if (dm.getStart() == null || dm.isRunning()) {
			deployProgress.setValue(String.format("%s (step %d of %d)", dm.getCurrent() == null ? "Starting" : dm.getCurrent(),
					dm.getProcessed(), dm.getTotal()));
			return;
		}
		deployTimer.stop();
		deployProgress.setValue(dm.isValid() ? "Deploy finished" : "Deploy FAILED");
		StringBuilder result = new StringBuilder(String.valueOf(dm.getDeployMessage()));
		File scompTmp = new File(System.getProperty("java.io.tmpdir"), "ibap_scomp");
		// The folder is only reported, never deleted here, and only when the manager says cleanup
		// may be needed.
		if (dm.mightNeedManualCleanup() && scompTmp.exists()) {
			result.append("\nThe temporary folder ").append(scompTmp).append(" could not be deleted.");
		}
		for (DeployListener l : dm.getDeployListeners()) {
			// Listeners with no info message add nothing; each message gets its header and a blank
			// line before it.
			if (l.getInfoMsg() != null && !l.getInfoMsg().isEmpty()) {
				result.append("\n\n").append(l.getInfoMsgHeader()).append('\n').append(l.getInfoMsg());
			}
		}
		deployResult.setValue(result.toString());
		refreshProjects();
	}

	/**
	 * Offers the active project's data (ExportDB's zip, the one the first deploy of a project imports).
	 */
	@Listen("onClick = #downloadData")
	public void downloadData() {
		try {
			// The active project, not the selected one: the export reads the database the
			// persistence manager currently serves.
			Project p = webContext().getActiveProject();
			Filedownload.save(_app.getComponent(CorePersistenceManager.class).exportDBToZip(), "application/zip", p.getName() + "-data.zip");
			show(String.format("Data of [%s] exported", p.getName()));
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			show("Data not exported: " + e);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Configuration (the project's stored configuration, in TEST mode read from the database H2 serves)

	@Listen("onClick = #exportConf")
	public void exportConfiguration() {
		try {
			Project p = selectedProject();
			brtConfiguration.setValue(p.getConf().exportBrtConfiguration());
			show(String.format("Configuration of [%s] exported", p.getName()));
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			show("Configuration not exported: " + e);
		}
	}

	@Listen("onClick = #importConf")
	public void importConfiguration() {
		try {
			Project p = selectedProject();
			String text = brtConfiguration.getValue();
			// importBrtConfiguration ignores an empty text
			p.getConf().importBrtConfiguration(text);
			// Cleared after the import so later reads of the configuration see the imported text.
			CacheCleaner.clearBrtConfCache();
			// The empty check only picks the message; the import call is made either way.
			show(text.isEmpty() ? "The text is empty: nothing imported" : String.format("Configuration of [%s] imported", p.getName()));
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			show("Configuration not imported: " + e);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Configuration schema

	@Listen("onClick = #checkSchema")
	public void checkSchema() {
		try {
			SchemaReport r = checkSchema(_app);
			// The database version is appended only when the report has one.
			schemaStatus.setValue(r.getStatus() + (r.getDbVersion() != null ? " (database version " + r.getDbVersion() + ")" : ""));
			StringBuilder text = new StringBuilder(nonNull(r.getDescription()));
			if (r.getDDL() != null) {
				text.append("\n\nDDL:\n").append(r.getDDL());
			}
			// An empty detail is left out along with a null one.
			if (r.getDetail() != null && !r.getDetail().isEmpty()) {
				text.append("\n\n").append(r.getDetail());
			}
			schemaReport.setValue(text.toString());
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			schemaStatus.setValue("Check failed: " + e);
		}
	}

	private static String nonNull(String pText) {
		return pText == null ? "" : pText;
	}

	// ---------------------------------------------------------------------------------------------
	// PrimaryUIController: the views are the tabs of the page, by id.

	@Override
	public void showComponent(String pComponentName) {
		// A view name maps to the fellow "<name>Tab", so "deploy" selects "deployTab"; an unknown
		// name or a fellow that is not a Tab does nothing.
		Component c = getSelf().getFellowIfAny(pComponentName + "Tab");
		if (c instanceof Tab) {
			((Tab) c).setSelected(true);
		}
	}

	@Override
	public void hideComponent() {
		// the database-changes dialog is modal over the page: nothing to hide
	}
}
