package com.fenterix.clerk.core.bpm.activiti.bpm;

import com.fenterix.clerk.bpm.BPMNCamelManager;
import com.fenterix.clerk.bpm.BPMNDeployer;
import com.fenterix.clerk.bpm.BPMNEmailManager;
import com.fenterix.clerk.bpm.BPMNEngine;
import com.fenterix.clerk.bpm.BPMNEngineModality;
import com.fenterix.clerk.bpm.BPMNJmsManager;
import com.fenterix.clerk.bpm.BPMNProcessUpdateInfo;
import com.fenterix.clerk.bpm.BPMNTaskManager;
import com.fenterix.clerk.bpm.BPMNVarManager;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.SchemaUpdateMode;
import com.fenterix.clerk.jndi.LdapInspectorFactory;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.i18n.I18NPersistenceManager;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.psm.api.Index;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.sql.DataSource;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngineConfiguration;
import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.cfg.TransactionListener;
import org.activiti.engine.impl.cfg.TransactionState;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.task.Task;
import org.apache.camel.impl.DefaultCamelContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The embedded Activiti engine of the active project. It runs on the project's BPMN data source,
 * deploys the project's BPMN units through a {@link BPMNDeployer}, starts process instances and
 * hands out the task, variable and Camel managers.
 */
public class ActivitiEngine implements BPMNEngine {

	private static final Logger LOG = LoggerFactory.getLogger(ActivitiEngine.class);

	/** Activiti schema versions in upgrade order, written as in its upgrade script names. */
	private static final List<String> SCHEMA_VERSIONS = Arrays.asList("50", "51", "52", "53", "54", "55", "56",
			"57", "58", "59", "510", "511", "512", "513", "514", "515", "5151");
	/**
	 * One script per component, appended in this order for both create and upgrade.
	 */
	private static final String[] COMPONENTS = { "engine", "history", "identity" };
	private static final String DB_SCHEMA_UPDATE_DROP_CREATE = "drop-create";

	private Project _project;
	private Index _index;
	private ScriptRunner _scriptRunner;
	private ModelPersistenceManager _mpm;
	private DefaultCamelContext _camelContext;
	private I18NPersistenceManager _i18nm;
	private LdapInspectorFactory _ldapFactory;
	private DataSourceProvider _dataSourceProvider;
	private ProcessEngine _processEngine;
	private ActivitiTaskManager _taskManager;
	private ActivitiVarManager _varManager;
	private ActivitiCamelManager _camelManager;

	public ActivitiEngine(Project pProject, Index pIndex, ScriptRunner pScriptRunner, ModelPersistenceManager pMpm,
			DefaultCamelContext pCamelContext, I18NPersistenceManager pI18nm, LdapInspectorFactory pLdapFactory,
			DataSourceProvider pDataSourceProvider) {
		_project = checkNonNull(pProject);
		_index = checkNonNull(pIndex);
		_scriptRunner = checkNonNull(pScriptRunner);
		_mpm = checkNonNull(pMpm);
		_camelContext = checkNonNull(pCamelContext);
		// like in BPMNEngineManagerImpl, only the i18n manager may be null
		_i18nm = pI18nm;
		_ldapFactory = checkNonNull(pLdapFactory);
		_dataSourceProvider = checkNonNull(pDataSourceProvider);
	}

	/**
	 * An engine that is never started: it only tells the DDL the project's BPMN data source needs.
	 */
	public ActivitiEngine(Project pProject) {
		// Only the project and the data source provider are set; every other field stays null, so
		// this instance only serves getEngineDDL.
		_project = checkNonNull(pProject);
		ProjectDataSourceProvider dsProvider = new ProjectDataSourceProvider();
		dsProvider.setProject(pProject);
		_dataSourceProvider = dsProvider;
	}

	/**
	 * Builds the process engine on the BPMN data source. pRecreateDb drops and creates the engine
	 * tables; otherwise they are created or upgraded, except in MANUAL schema update mode, where the
	 * engine only checks that they are up to date. The start handlers and receive routes of the
	 * processes already deployed are then loaded, as a deploy does.
	 */
	@Override
	public void init(Mode pMode, boolean pRecreateDb) throws Exception {
		// A second init on a running engine does nothing; restart calls stop first.
		if (isRunning()) {
			return;
		}
		DataSource ds = getDataSource();
		DatabaseType dbType = _dataSourceProvider.getDatabaseType(ds);
		ProcessEngineConfigurationImpl cfg = (ProcessEngineConfigurationImpl) ProcessEngineConfiguration
				.createStandaloneProcessEngineConfiguration();
		cfg.setProcessEngineName("bpmn-" + _project.getName());
		cfg.setDataSource(ds);
		// With no known type, the database type is left for Activiti to work out.
		if (dbType != null) {
			cfg.setDatabaseType(dbType.getActivitiName());
		}
		String schema = _project.getBpmnConf().getBPMNEngineDsSchema();
		if (schema != null && !schema.isEmpty()) {
			cfg.setDatabaseSchema(schema);
			// With schema "bpm", the engine tables are reached as "bpm.ACT_...".
			cfg.setDatabaseTablePrefix(schema + ".");
			cfg.setTablePrefixIsSchema(true);
		}
		if (pRecreateDb) {
			// Activiti drops the engine tables (if any) and creates them anew
			cfg.setDatabaseSchemaUpdate(DB_SCHEMA_UPDATE_DROP_CREATE);
		} else if (SchemaUpdateMode.MANUAL == IbapInfo.getIbapSchemaUpdateMode()) {
			cfg.setDatabaseSchemaUpdate(ProcessEngineConfiguration.DB_SCHEMA_UPDATE_FALSE);
		} else {
			cfg.setDatabaseSchemaUpdate(ProcessEngineConfiguration.DB_SCHEMA_UPDATE_TRUE);
		}
		// Needed for timers and asynchronous continuations to run.
		cfg.setJobExecutorActivate(true);
		// the runtime's services, for expressions and delegates of the processes
		Map<Object, Object> beans = new HashMap<Object, Object>();
		beans.put("project", _project);
		beans.put("index", _index);
		beans.put("scriptRunner", _scriptRunner);
		beans.put("modelPersistenceManager", _mpm);
		beans.put("camelContext", _camelContext);
		beans.put("ldapInspectorFactory", _ldapFactory);
		beans.put("dataSourceProvider", _dataSourceProvider);
		if (_i18nm != null) {
			beans.put("i18nPersistenceManager", _i18nm);
		}
		cfg.setBeans(beans);
		LOG.info("Starting Activiti {} for the project '{}' in mode {} (database {})", ProcessEngine.VERSION,
				_project.getName(), pMode, dbType);
		_processEngine = cfg.buildProcessEngine();
		// These managers exist only while the engine runs; stop sets them back to null.
		_taskManager = new ActivitiTaskManager(_processEngine);
		_varManager = new ActivitiVarManager(_processEngine, _project, _scriptRunner);
		_camelManager = new ActivitiCamelManager(_processEngine, _project, _camelContext);
		// a completed task moves its instance on: once that is committed, its receive routes are loaded
		_processEngine.getRuntimeService().addEventListener(new ActivitiEventListener() {
			@Override
			public void onEvent(ActivitiEvent pEvent) {
				// This cast holds only because the listener is registered for TASK_COMPLETED
				// alone.
				final String instanceId = ((Task) ((ActivitiEntityEvent) pEvent).getEntity()).getProcessInstanceId();
				if (instanceId != null) {
					Context.getCommandContext().getTransactionContext().addTransactionListener(
							TransactionState.COMMITTED, new TransactionListener() {
								@Override
								public void execute(CommandContext pCommandContext) {
									loadReceiveRoutes(instanceId);
								}
							});
				}
			}

			@Override
			public boolean isFailOnException() {
				// False means an error in this listener does not fail the task completion.
				return false;
			}
		}, ActivitiEventType.TASK_COMPLETED);
		// the processes deployed before this start get their start handlers and receive routes
		configureCamel();
	}

	/**
	 * Deployment is driven by the deployer, which has been given this engine, the project and the
	 * index.
	 */
	@Override
	public void deploy(BPMNDeployer pBPMNDeployer) throws Exception {
		checkRunning();
		pBPMNDeployer.deploy();
	}

	@Override
	public void stop() throws Exception {
		if (_processEngine != null) {
			LOG.info("Stopping Activiti of the project '{}'", _project.getName());
			// Through finally, the engine is closed and the managers are cleared even when
			// removing the routes throws.
			try {
				if (_camelManager != null) {
					_camelManager.removeRoutes();
				}
			} finally {
				_processEngine.close();
				_processEngine = null;
				_taskManager = null;
				_varManager = null;
				_camelManager = null;
			}
		}
	}

	@Override
	public boolean isRunning() {
		return _processEngine != null;
	}

	@Override
	public void restart(Mode pMode, boolean pRecreateDb) throws Exception {
		stop();
		init(pMode, pRecreateDb);
	}

	/**
	 * Keys of the latest version of each deployed process; with a non-empty filter, only the keys
	 * it holds.
	 */
	@Override
	public List<String> getProcessDefinitions(List<String> pProcessFilter) {
		List<String> keys = new ArrayList<String>();
		for (ProcessDefinition pd : getProcessDefinitionList()) {
			// A null or empty filter keeps every key.
			if (pProcessFilter == null || pProcessFilter.isEmpty() || pProcessFilter.contains(pd.getKey())) {
				keys.add(pd.getKey());
			}
		}
		return keys;
	}

	/**
	 * The id of the latest version of the process with the given key (or, failing that, name), or
	 * null.
	 */
	@Override
	public String getProcessDefinition(String pProcessDefName) {
		checkRunning();
		ProcessDefinition pd = _processEngine.getRepositoryService().createProcessDefinitionQuery()
				.processDefinitionKey(pProcessDefName).latestVersion().singleResult();
		if (pd == null) {
			List<ProcessDefinition> byName = _processEngine.getRepositoryService().createProcessDefinitionQuery()
					.processDefinitionName(pProcessDefName).orderByProcessDefinitionVersion().desc().list();
			pd = byName.isEmpty() ? null : byName.get(0);
		}
		return pd == null ? null : pd.getId();
	}

	@Override
	public Object getNativeEngine() {
		return _processEngine;
	}

	/**
	 * @return the identity service of the running engine (users and groups for the ACTIVITI login).
	 */
	public IdentityService getIdentityService() {
		checkRunning();
		return _processEngine.getIdentityService();
	}

	@Override
	public Project getProject() {
		return _project;
	}

	@Override
	public DataSource getDataSource() {
		try {
			return _dataSourceProvider.getBPMNEngineDataSource();
		} catch (Exception e) {
			throw new IllegalStateException("BPMN engine data source of the project '" + _project.getName()
					+ "' not available: " + e.getMessage(), e);
		}
	}

	@Override
	public void deleteAllDeployments() throws Exception {
		checkRunning();
		for (Deployment d : _processEngine.getRepositoryService().createDeploymentQuery().list()) {
			// With true, the instances and history of the deployment are deleted too.
			_processEngine.getRepositoryService().deleteDeployment(d.getId(), true);
		}
	}

	@Override
	public BPMNEngineModality getModality() {
		return BPMNEngineModality.EMBEDED;
	}

	/**
	 * Starts the latest version of the process with the given key. The variables are completed by
	 * the var manager (process id, REST client URL, the process's data objects). The receive routes
	 * of the new instance are loaded.
	 */
	@Override
	public void startProcessInstance(String pProcessDefinitionKey, Map<String, Object> pVariables) {
		checkRunning();
		// The initial parameters come first; updateBpmArtifacts works on their result.
		Map<String, Object> vars = _varManager.initParams(pProcessDefinitionKey, pVariables);
		vars = _varManager.updateBpmArtifacts(pProcessDefinitionKey, vars);
		String id = _processEngine.getRuntimeService().startProcessInstanceByKey(pProcessDefinitionKey, vars).getId();
		LOG.debug("Process instance {} of '{}' started", id, pProcessDefinitionKey);
		// The new instance may already wait at a receive task, with no task completion to trigger
		// its routes.
		loadReceiveRoutes(id);
	}

	/**
	 * The DDL the BPMN data source needs for this Activiti version: the create scripts when the
	 * engine tables are missing, the upgrade steps when they are older, and null when they are up
	 * to date.
	 */
	@Override
	public String getEngineDDL(DatabaseType pType) throws Exception {
		String db = pType.getActivitiName();
		String version = readSchemaVersion();
		StringBuilder ddl = new StringBuilder();
		if (version == null) {
			for (String component : COMPONENTS) {
				appendResource(ddl, "org/activiti/db/create/activiti." + db + ".create." + component + ".sql");
			}
		} else if (!ProcessEngine.VERSION.equals(version)) {
			int from = versionIndex(version);
			if (from < 0) {
				throw new Exception("Unknown Activiti schema version in the BPMN data source: " + version);
			}
			// Example: stored "5.12" is index 12 ("512"). The steps run 512 to 513, 513 to 514,
			// 514 to 515, and 515 to 5151. The loop stops one short of the end because the last
			// entry has no next step.
			for (int i = from; i < SCHEMA_VERSIONS.size() - 1; i++) {
				for (String component : COMPONENTS) {
					appendResource(ddl, "org/activiti/db/upgrade/activiti." + db + ".upgradestep."
							+ SCHEMA_VERSIONS.get(i) + ".to." + SCHEMA_VERSIONS.get(i + 1) + "." + component + ".sql");
				}
			}
		}
		// appendResource skips missing scripts, so a database with no scripts also gives null.
		return ddl.length() == 0 ? null : ddl.toString();
	}

	@Override
	public BPMNTaskManager getTaskManager() {
		return _taskManager;
	}

	/**
	 * The latest version of every deployed process definition.
	 */
	@Override
	public List<ProcessDefinition> getProcessDefinitionList() {
		checkRunning();
		return _processEngine.getRepositoryService().createProcessDefinitionQuery().latestVersion()
				.orderByProcessDefinitionKey().asc().list();
	}

	@Override
	public BPMNCamelManager getCamelManager() {
		return _camelManager;
	}

	@Override
	public BPMNEmailManager getEmailManager() {
		return _camelManager == null ? null : _camelManager.getEmailManager();
	}

	@Override
	public BPMNJmsManager getJmsManager() {
		return _camelManager == null ? null : _camelManager.getJmsManager();
	}

	@Override
	public BPMNVarManager getVarManager() {
		return _varManager;
	}

	/**
	 * Loads the start-process handlers and the receive routes of the deployed processes into Camel.
	 * The result names the processes with running instances on older versions (they go on with
	 * the old definition) and the processes whose start handlers could not be loaded.
	 */
	@Override
	public BPMNProcessUpdateInfo configureCamel() throws Exception {
		checkRunning();
		List<String> withoutInit = new ArrayList<String>();
		for (String error : _camelManager.initStartProcessHandlers()) {
			LOG.warn("Start process handler not loaded: {}", error);
			withoutInit.add(error);
		}
		for (String error : _camelManager.loadReceiveRoutes()) {
			LOG.warn("Receive route not loaded: {}", error);
		}
		List<String> toChange = new ArrayList<String>();
		for (ProcessDefinition latest : getProcessDefinitionList()) {
			long oldInstances = 0;
			// All versions of the key are scanned, but only instances of older versions are
			// counted.
			for (ProcessDefinition pd : _processEngine.getRepositoryService().createProcessDefinitionQuery()
					.processDefinitionKey(latest.getKey()).list()) {
				if (pd.getVersion() < latest.getVersion()) {
					oldInstances += _processEngine.getRuntimeService().createProcessInstanceQuery()
							.processDefinitionId(pd.getId()).count();
				}
			}
			if (oldInstances > 0) {
				toChange.add(latest.getKey());
			}
		}
		return new BPMNProcessUpdateInfo(toChange, withoutInit);
	}

	/**
	 * Loads and starts the receive routes of the waiting executions of process instance
	 * pProcessInstanceId; the errors met are logged.
	 */
	private void loadReceiveRoutes(String pProcessInstanceId) {
		try {
			for (String error : _camelManager.loadReceiveRoutes(pProcessInstanceId)) {
				LOG.warn("Receive route not loaded: {}", error);
			}
		} catch (Exception e) {
			LOG.error("Receive routes of the process instance {} not loaded: {}", pProcessInstanceId, e.getMessage(), e);
		}
	}

	/**
	 * The schema.version in ACT_GE_PROPERTY, or null when the engine tables are not there.
	 */
	private String readSchemaVersion() throws Exception {
		String schema = _project.getBpmnConf().getBPMNEngineDsSchema();
		// An empty schema is treated like none, so getTables searches every schema.
		if (schema != null && schema.isEmpty()) {
			schema = null;
		}
		Connection con = getDataSource().getConnection();
		try {
			DatabaseMetaData md = con.getMetaData();
			boolean present = false;
			// Both cases are tried because databases store unquoted names in upper or lower case.
			for (String table : new String[] { "ACT_GE_PROPERTY", "act_ge_property" }) {
				ResultSet rs = md.getTables(null, schema, table, null);
				try {
					// Once the table is found, present stays true, and each result set is still
					// closed.
					present = present || rs.next();
				} finally {
					rs.close();
				}
			}
			if (!present) {
				return null;
			}
			PreparedStatement ps = con.prepareStatement("select VALUE_ from "
					+ (schema == null ? "" : schema + ".") + "ACT_GE_PROPERTY where NAME_ = ?");
			try {
				ps.setString(1, "schema.version");
				ResultSet rs = ps.executeQuery();
				try {
					return rs.next() ? rs.getString(1) : null;
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}
		} finally {
			con.close();
		}
	}

	/**
	 * Position of a stored schema version ("5.14", "5.12.1", "5.15-SNAPSHOT") in SCHEMA_VERSIONS.
	 */
	private static int versionIndex(String pVersion) {
		// Example: "5.15-SNAPSHOT" gives "515", and "5.12.1" gives "5121".
		String clean = pVersion.replaceAll("-.*$", "").replace(".", "");
		int found = SCHEMA_VERSIONS.indexOf(clean);
		if (found < 0) {
			for (int i = 0; i < SCHEMA_VERSIONS.size(); i++) {
				String v = SCHEMA_VERSIONS.get(i);
				// This takes the longest prefix, so "5121" maps to "512" rather than "51".
				if (clean.startsWith(v) && (found < 0 || v.length() > SCHEMA_VERSIONS.get(found).length())) {
					found = i;
				}
			}
		}
		return found;
	}

	private static void appendResource(StringBuilder pDdl, String pResource) throws IOException {
		InputStream in = ActivitiEngine.class.getClassLoader().getResourceAsStream(pResource);
		if (in == null) {
			return;
		}
		try {
			// The "\\A" delimiter reads the whole stream as one token; an empty resource appends
			// nothing.
			Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
			if (s.hasNext()) {
				// Each script is trimmed and separated from the next by a blank line.
				pDdl.append(s.next().trim()).append("\n\n");
			}
		} finally {
			in.close();
		}
	}

	private void checkRunning() {
		if (!isRunning()) {
			throw new IllegalStateException("BPMN engine of the project '" + _project.getName() + "' is not running");
		}
	}

	/**
	 * The process with the given id in the model, or null.
	 */
	static org.activiti.bpmn.model.Process getProcess(BpmnModel pModel, String pProcessId) {
		for (org.activiti.bpmn.model.Process process : pModel.getProcesses()) {
			// pProcessId must not be null; a process with a null id never matches.
			if (pProcessId.equals(process.getId())) {
				return process;
			}
		}
		return null;
	}

	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}
}
