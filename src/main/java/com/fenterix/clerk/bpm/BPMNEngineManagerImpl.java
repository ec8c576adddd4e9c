/*
 * Manages one BPMN engine bound to the active project of the web context, reacting to index,
 * component, PSM, process, project and deploy events by creating, initializing, deploying to,
 * restarting or stopping it. A loaded index triggers initialization, and an unloaded index stops
 * the engine. In TEST mode, a start event for a project whose database folder differs from the
 * active one stops the engine, and the matching end event brings it back. setRequest works out the
 * REST client URL and its key, which persistRestClientUrl later writes into the active project's
 * variables during init and restart. Failures in init, deploy and restart stop the engine, so a
 * null _bpmnEngine means stopped.
 */
package com.fenterix.clerk.bpm;

import com.fenterix.clerk.backbone.api.ScompProcessEvent;
import com.fenterix.clerk.conf.BPMNEngineType;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.ProjectEvent;
import com.fenterix.clerk.conf.SchemaUpdateMode;
import com.fenterix.clerk.core.bpm.activiti.bpm.ActivitiEngine;
import com.fenterix.clerk.core.rest.CoreRestService;
import com.fenterix.clerk.core.rest.client.CoreRestClient;
import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.jndi.LdapInspectorFactory;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.i18n.I18NPersistenceManager;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.clerk.scomp.CompEvent;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InstanceNotFoundException;
import javax.management.JMX;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

import org.apache.camel.impl.DefaultCamelContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPMNEngineManagerImpl implements BPMNEngineManager {

	private static Logger LOG = LoggerFactory.getLogger(BPMNEngineManagerImpl.class);

	private Configuration _conf;
	/**
	 * Current engine; null while stopped. init assigns a new instance only when no engine is
	 * running, and stopBpmnEngine always clears it.
	 */
	private BPMNEngine _bpmnEngine;
	/**
	 * Shared by init, deploy and getBpmnEngineDDL; each calls setProject first, so the
	 * configurator's answers refer to the project set last.
	 */
	private BPMNEngineConfigurator _bpmnConfigurator;
	private ScriptRunner _scriptRunner;
	private Index _index;
	private DefaultCamelContext _camelContext;
	private I18NPersistenceManager _i18nm;
	private CorePersistenceManagerImpl _corePersistenceManager;
	private ModelPersistenceManager _mpm;
	/**
	 * Error message of the last failed onProjectLoaded, cleared at the start of each attempt;
	 * deploy appends it to its "not running" message.
	 */
	private String _lastInitErrorMessage;
	/**
	 * URL stored in the project's variables; set by setRequest and optionally replaced by the
	 * project's "bpmnEngine.esb.url" property.
	 */
	private String _restClientUrl;
	/**
	 * Variable name for the URL; while null, persistRestClientUrl does nothing, so setRequest must
	 * run first for the URL to be stored.
	 */
	private String _restClientUrlKey;
	private LdapInspectorFactory _ldapFactory;
	private BPMNDeployer _bpmnDeployer;
	private DataSourceProvider _dataSourceProvider;
	/**
	 * True only when schema update mode is MANUAL and the engine DDL is non-empty; in that case
	 * init builds the engine but does not initialize it.
	 */
	private boolean _engineTablesNeedsManualUpdate;

	/**
	 * Every dependency except the i18n manager is checked by checkNonNull, so a null one throws
	 * IllegalArgumentException; i18nm may be null and is passed on as is.
	 */
	public BPMNEngineManagerImpl(Configuration pConf, Index pIndex, ScriptRunner pScriptRunner,
			DefaultCamelContext dcc, I18NPersistenceManager i18nm, CorePersistenceManagerImpl corePersistenceManager,
			ModelPersistenceManager modelPersistenceManager, LdapInspectorFactory ldapFactory,
			DataSourceProvider pDataSourceProvider) {

		_conf = checkNonNull(pConf);
		_bpmnConfigurator = new BPMNEngineConfigurator();
		_scriptRunner = checkNonNull(pScriptRunner);
		_index = checkNonNull(pIndex);
		_camelContext = checkNonNull(dcc);
		_i18nm = i18nm;
		_mpm = checkNonNull(modelPersistenceManager);
		_corePersistenceManager = checkNonNull(corePersistenceManager);
		_ldapFactory = checkNonNull(ldapFactory);
		_dataSourceProvider = checkNonNull(pDataSourceProvider);

	}

	@Override
	public BPMNEngine getBpmnEngine() {
		return _bpmnEngine;
	}

	/**
	 * LOAD initializes the engine for the active project; UNLOAD stops it. Other types are
	 * ignored.
	 */
	public void onEvent(IndexEvent pEvent) {
		switch (pEvent.getType()) {
		case LOAD:
			LOG.debug("IndexEvent LOAD received");
			onProjectLoaded();
			break;
		case UNLOAD:
			LOG.debug("IndexEvent UNLOAD received");
			stopBpmnEngine();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEvent(CompEvent pEvent) {
		switch (pEvent.getType()) {
		case START:
			LOG.debug("CompEvent START received");
			preventRunningInOtherDb((Project) pEvent.getContext().getEntry("project"));
			break;
		default:
			break;
		}
		return false;
	}

	public void onEvent(PsmManagerEvent pEvent) {
		switch (pEvent.getType()) {
		case BEFORE_LOADING:
			LOG.debug("PsmManagerEvent BEFORE_LOADING received");
			preventRunningInOtherDb(pEvent.getProject());
			break;
		default:
			break;
		}
	}

	public void onEvent(ScompProcessEvent pEvent) {
		switch (pEvent.getType()) {
		case SCOMP_PROCESS_START:
			LOG.debug("ScompProcessEvent SCOMP_PROCESS_START received");
			preventRunningInOtherDb(pEvent.getProject());
			break;
		case SCOMP_PROCESS_END:
			LOG.debug("ScompProcessEvent SCOMP_PROCESS_END received");
			// Pairs with SCOMP_PROCESS_START: an engine stopped for another project's database is
			// started again here.
			startIfNeeded();
			break;
		default:
			break;
		}
	}

	public void onEvent(ProjectEvent pEvent) {
		switch (pEvent.getType()) {
		case PROJECT_CONF_START:
			LOG.debug("ProjectEvent PROJECT_CONF_START received");
			// Passes the database path directly, so the TEST mode check happens only in the String
			// overload.
			preventRunningInOtherDb(pEvent.getDbPath());
			break;
		case PROJECT_CONF_END:
			LOG.debug("ProjectEvent PROJECT_CONF_END received");
			startIfNeeded();
			break;
		default:
			break;
		}
	}

	@Override
	public void onEvent(DeployEvent pEvent, Project pProject) throws BPMNEngineException {
		switch (pEvent.getType()) {
		case DEPLOY_END:
			LOG.debug("DeployEvent DEPLOY_END received");
			// Uses the deployer given to setBPMNDeployer; pProject is not used, deploy works on
			// the active project.
			deploy(_bpmnDeployer);
			break;
		default:
			break;
		}
	}

	@Override
	public String getDeployPhase() {
		return "Deploying BPMN";
	}

	public String getInfoMsg() {
		return null;
	}

	public String getInfoMsgHeader() {
		return null;
	}

	@Override
	public void setBPMNDeployer(BPMNDeployer pBpmnDeployer) {
		_bpmnDeployer = pBpmnDeployer;
	}

	/**
	 * Checks the mode before touching pProject, so outside TEST mode a null project is never
	 * dereferenced.
	 */
	private void preventRunningInOtherDb(Project pProject) {
		if (Mode.TEST == IbapInfo.getIbapMode()) {
			preventRunningInOtherDb(pProject.getDbFolder().getAbsolutePath());
		}
	}

	/**
	 * Stops only a running engine, in TEST mode, for a non-null path that differs from the active
	 * project's database folder. Example: engine on /db/a, event for /db/b, engine stopped; event
	 * for /db/a, engine kept.
	 */
	private void preventRunningInOtherDb(String otherProjectDbPath) {
		if (isBpmnEngineRunning()) {
			if ((Mode.TEST == IbapInfo.getIbapMode()) && (otherProjectDbPath != null)
					&& !otherProjectDbPath.equals(getActiveProject().getDbFolder().getAbsolutePath())) {
				stopBpmnEngine();
			}
		}
	}

	/**
	 * Restarts via onProjectLoaded only in TEST mode, when no engine is running and a project is
	 * active.
	 */
	private void startIfNeeded() {
		if (!isBpmnEngineRunning() && getActiveProject() != null) {
			if (Mode.TEST == IbapInfo.getIbapMode()) {
				onProjectLoaded();
			}
		}
	}

	private Project getActiveProject() {
		Project project = null;
		if (_conf.getWebContext().hasActiveProject()) {
			project = _conf.getWebContext().getActiveProject();
		}
		return project;
	}

	/**
	 * Exceptions from init are not passed on: the message is kept for deploy, logged, and the
	 * engine is stopped.
	 */
	private void onProjectLoaded() {
		_lastInitErrorMessage = null;
		try {
			init(false);
		} catch (Exception e) {
			_lastInitErrorMessage = e.getMessage();
			LOG.error("Error initializing BPMNEngine: " + _lastInitErrorMessage, e);
			stopBpmnEngine();
		}
	}

	/**
	 * Engine needed but not configured, or with no type, throws. A running engine is kept as is,
	 * and a new ActivitiEngine is built only for INCITA_ACT when none is running. Any other type
	 * leaves _bpmnEngine unchanged, so the null check throws unless an earlier engine object is
	 * still held.
	 */
	private void init(boolean pRecreateDb) throws Exception {

		Project project = getActiveProject();
		_bpmnConfigurator.setProject(project);

		if (!_bpmnConfigurator.isBPMEEngineNeeded()) {
			LOG.info("BPMNEngine is NOT necessary for the project: {}", project.getName());
		} else {
			if (!_bpmnConfigurator.isBPMEEngineConfigured()) {
				throw new BPMNEngineException(
						"BMPNEngine is needed, but is not configured for the project: " + project.getName());
			}

			BPMNEngineType bpmnEngineType = _bpmnConfigurator.getBPMNEngineType();
			if (bpmnEngineType == null) {
				throw new BPMNEngineException("Not BMPNEngine type configured for the project: " + project.getName());
			}
			LOG.info("Init BPMNEngine for the project '{}', type '{}'", project.getName(), bpmnEngineType);

			boolean isRunning = isBpmnEngineRunning();
			// Activiti is the only engine supported for the moment
			switch (bpmnEngineType) {
			case INCITA_ACT:
				if (!isRunning) {
					_bpmnEngine = new ActivitiEngine(project, _index, _scriptRunner, _mpm, _camelContext, _i18nm,
							_ldapFactory, _dataSourceProvider);
				}
				break;
			default:
				break;
			}
			if (_bpmnEngine == null) {
				throw new BPMNEngineException("Not BMPNEngine found for the type: " + bpmnEngineType);
			}

			// Runs whether or not the engine was already running, so the URL variable is refreshed
			// on every init.
			persistRestClientUrl();

			if (!isRunning) {

				// Reset on each fresh start. The DDL is computed only in MANUAL schema mode, and a
				// non-empty DDL blocks _bpmnEngine.init until the tables are updated by hand.
				_engineTablesNeedsManualUpdate = false;
				if (SchemaUpdateMode.MANUAL == IbapInfo.getIbapSchemaUpdateMode()) {
					String engineDDL = getBpmnEngineDDL(project);
					_engineTablesNeedsManualUpdate = engineDDL != null && !engineDDL.isEmpty();
				}

				if (_engineTablesNeedsManualUpdate) {
					LOG.info(
							"BPMNEngine tables require manual update. BPMNEngine won't run until the changes have been applied");
				} else {
					_bpmnEngine.init(IbapInfo.getIbapMode(), pRecreateDb);
					LOG.info("BPMNEngine is running");
				}
			} else {
				LOG.info("BPMNEngine is already running and ready");
			}
		}
	}

	/**
	 * False when there is no engine object; otherwise delegates to the engine.
	 */
	@Override
	public boolean isBpmnEngineRunning() {
		boolean isRunning = false;
		if (_bpmnEngine != null) {
			isRunning = _bpmnEngine.isRunning();
		}
		return isRunning;
	}

	/**
	 * Throws when the engine is needed but not configured or not running. Otherwise it hands the
	 * engine, project and index to the deployer before calling engine.deploy. Any failure stops
	 * the engine and is rethrown as BPMNEngineException.
	 */
	public void deploy(BPMNDeployer pBpmnDeployer) throws BPMNEngineException {
		Project project = getActiveProject();
		_bpmnConfigurator.setProject(project);

		if (_bpmnConfigurator.isBPMEEngineNeeded()) {

			if (!_bpmnConfigurator.isBPMEEngineConfigured()) {
				throw new BPMNEngineException(
						"BMPNEngine is needed, but is not configured for the project: " + project.getName());
			}

			if (!isBpmnEngineRunning()) {
				String message = "BPMNEngine is not running. Impossible to deploy anything int the BPMNEngine";
				if (_lastInitErrorMessage != null) {
					message += ". Not BPMNEngine running cause: " + _lastInitErrorMessage;
				}
				throw new BPMNEngineException(message);
			}
			try {
				pBpmnDeployer.setBPMNEngine(_bpmnEngine);
				pBpmnDeployer.setProject(project);
				pBpmnDeployer.setIndex(_index);
				_bpmnEngine.deploy(pBpmnDeployer);
				LOG.info("Content deployment finish successfully");
			} catch (Exception e) {
				catchStopAndThrow("Error deploying content in the BPMNEngine: " + e.getMessage(), e);
			}
		} else {
			LOG.info("BPMNEngine is NOT necessary for the project: {}", project.getName());
		}
	}

	/**
	 * A running engine is restarted with pMode. A stopped one goes through init, which uses the
	 * mode from IbapInfo rather than pMode. A failure stops the engine and rethrows.
	 */
	public void restartBpmnEngine(Mode pMode, boolean pRecreateDb) throws BPMNEngineException {
		LOG.info("Restarting BPMNEngine in mode: {}. Recreating database? {}", pMode, pRecreateDb);
		try {
			persistRestClientUrl();
			if (isBpmnEngineRunning()) {
				_bpmnEngine.restart(pMode, pRecreateDb);
			} else {
				init(pRecreateDb);
			}
			LOG.info("BPMNEngine restarted successfully");
		} catch (Exception e) {
			catchStopAndThrow("Error restarting BPMNEngine: " + e.getMessage(), e);
		}
	}

	/**
	 * Exceptions from stop are only logged, and the reference is cleared anyway, so the engine
	 * counts as stopped afterwards.
	 */
	public void stopBpmnEngine() {
		if (_bpmnEngine != null) {
			LOG.info("Stopping BPMNEngine");
			try {
				_bpmnEngine.stop();
			} catch (Exception ex) {
				LOG.error(ex.getMessage(), ex);
			}
			_bpmnEngine = null;
		} else {
			LOG.info("BPMNEngine is already stopped");
		}
	}

	@Override
	public String getBpmnEngineDDL(Project pProject) throws Exception {
		String ddl = null;
		_bpmnConfigurator.setProject(pProject);

		if (!_bpmnConfigurator.isBPMEEngineNeeded()) {
			LOG.info("BPMNEngine is NOT necessary for the project: {}", pProject.getName());
		} else {
			if (!_bpmnConfigurator.isBPMEEngineConfigured()) {
				throw new BPMNEngineException(
						"BMPNEngine is needed, but is not configured for the project: " + pProject.getName());
			}

			BPMNEngineType bpmnEngineType = _bpmnConfigurator.getBPMNEngineType();
			if (bpmnEngineType == null) {
				throw new BPMNEngineException("Not BMPNEngine type configured for the project: " + pProject.getName());
			}

			DataSourceProvider dsProvider = _corePersistenceManager.getDataSourceProvider(pProject);

			BPMNEngine bpmnEngine = null;

			switch (bpmnEngineType) {
			case INCITA_ACT:
				bpmnEngine = new ActivitiEngine(pProject);
				break;
			default:
				break;
			}

			if (bpmnEngine != null) {
				try {
					ddl = bpmnEngine.getEngineDDL(dsProvider.getDatabaseType());
				} catch (Exception e) {
					throw new BPMNEngineException(
							String.format("Error obtaining BPMNEngine DDL, error: %s", e.getMessage()), e);
				}
			}
		}
		return ddl;
	}

	public boolean isBpmnEngineTablesNeedsManualUpdate() {
		return _engineTablesNeedsManualUpdate;
	}

	/**
	 * A property value that is neither null nor the literal "null" is parsed as a URL and
	 * overrides the URL from setRequest. A malformed value is logged and the earlier URL kept. The
	 * variable is written whenever a project is active, even if the URL is null.
	 */
	private void persistRestClientUrl() {
		if (_restClientUrlKey != null) {
			LOG.debug("RestClientUrlVarKey to get it: " + _restClientUrlKey + " RestClientUrlVar: " + _restClientUrl);
			String esbConfig = null;
			if (getActiveProject() != null) {
				esbConfig = getActiveProject().getBpmnConf().getProperty("bpmnEngine.esb.url");
				if (esbConfig != null && !esbConfig.equals("null")) {
					try {
						URL reconstructedURL = new URL(esbConfig);
						this._restClientUrl = reconstructedURL.toString();
					} catch (MalformedURLException e) {
						LOG.error(e.getMessage(), e);
					}
				}
				getActiveProject().getBrtVars().addVariable(_restClientUrlKey, _restClientUrl);
			}
		}
	}

	@Override
	public void setRequest(Object pRequest) {

		final HttpServletRequest sr = (HttpServletRequest) pRequest;
		String ip = null;
		int port = 0;
		try {
			InitialContext ctx = new InitialContext();
			MBeanServer server = (MBeanServer) ctx.lookup("weblogic.management.server");
			// The first MBean name's Location key, or its lowercased domain, names the
			// ServerRuntime MBean to query. Example: location "srv1" gives key
			// "srv1/rest.client.url".
			if (server.getMBeanCount().intValue() > 0) {
				ObjectName objName = server.queryNames(null, null).iterator().next();
				String location = objName.getKeyProperty("Location");
				if (location == null) {
					location = objName.getDomain().toLowerCase();
				}
				String defaultDomain = server.getDefaultDomain();
				Hashtable<String, String> h = new Hashtable<String, String>();
				h.put("Name", location);
				h.put("Location", location);
				h.put("Type", "ServerRuntime");
				ObjectName serverRt = new ObjectName(defaultDomain, h);
				String listenAddr = (String) server.getAttribute(serverRt, "ListenAddress");
				// ListenAddress has the form "host/ip"; the part after the "/" is taken as the IP,
				// or the whole value when it has no "/".
				ip = listenAddr.substring(listenAddr.indexOf('/') + 1);
				LOG.debug("Listen Address: " + ip);
				port = (Integer) server.getAttribute(serverRt, "ListenPort");
				LOG.debug("Listen port: " + String.valueOf(port));
				this._restClientUrlKey = location + "/" + "rest.client.url";
			}
		} catch (MalformedObjectNameException e) {
			LOG.error(e.getMessage(), e);
		} catch (NullPointerException e) {
			LOG.error(e.getMessage(), e);
		} catch (AttributeNotFoundException e) {
			LOG.error(e.getMessage(), e);
		} catch (InstanceNotFoundException e) {
			LOG.error(e.getMessage(), e);
		} catch (MBeanException e) {
			LOG.error(e.getMessage(), e);
		} catch (ReflectionException e) {
			LOG.error(e.getMessage(), e);
		} catch (NamingException e2) {
			LOG.warn(e2.getMessage(), e2);
			try {
				JMXServiceURL jmxUrl = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:8686/jmxrmi");
				JMXConnector connector = JMXConnectorFactory.connect(jmxUrl, null);
				MBeanServerConnection mbsc = connector.getMBeanServerConnection();
				if (mbsc.getMBeanCount().intValue() > 0) {
					StringBuilder gip = new StringBuilder();
					StringBuilder gport = new StringBuilder();
					fillGlassfishRestData(mbsc, sr, gip, gport);
					ip = gip.toString();
					// If fillGlassfishRestData finds nothing, gport stays empty and parseInt
					// throws, which drops into the local host fallback below.
					port = Integer.parseInt(gport.toString());
					this._restClientUrlKey = "rest.client.url";
				}
			} catch (Exception e) {
				LOG.warn(e.getMessage(), e);
				try {
					InetAddress addr;
					addr = InetAddress.getLocalHost();
					ip = addr.getHostAddress();
					port = sr.getServerPort();
					// Outside WebLogic the key has no location prefix.
					this._restClientUrlKey = "rest.client.url";
				} catch (UnknownHostException e1) {
					LOG.error(e1.getMessage(), e1);
				}
			}
		}
		try {
			// Combines the request's scheme and context path with whichever ip and port were
			// found; a MalformedURLException is logged and the earlier URL kept.
			URL reconstructedURL = new URL(sr.getScheme(), ip, port, sr.getContextPath());
			this._restClientUrl = reconstructedURL.toString();
		} catch (MalformedURLException e) {
			LOG.error(e.getMessage(), e);
		}

	}

	/**
	 * Follows AMX MBeans to find a reachable listener. First it finds the J2EEApplication whose
	 * deployment descriptor has this context root, then the application-ref for that name, which
	 * gives virtual servers and, via its parent, a config ref. Next it finds the virtual-server
	 * with that Id whose grandparent has that name, and lists its comma-separated network
	 * listeners. It then tries each listener whose great-grandparent has the config ref name. The
	 * builders stay empty when no step matches.
	 */
	private void fillGlassfishRestData(MBeanServerConnection mbsc, HttpServletRequest req, StringBuilder ip,
			StringBuilder port) throws Exception {
		String appName = null;
		String virtualServer = null;
		String networkListeners = null;
		String configRef = null;
		String context = req.getContextPath();

		ObjectName J2EEApplications = new ObjectName("amx:*,type=J2EEApplication");
		Iterator<ObjectName> objList = mbsc.queryNames(J2EEApplications, null).iterator();
		while (objList.hasNext()) {
			ObjectName ins = objList.next();
			DynamicMBean mbean = JMX.newMBeanProxy(mbsc, ins, DynamicMBean.class);
			if (mbean.getAttribute("deploymentDescriptor").toString().contains("<context-root>" + context + "</context-root>")) {
				appName = (String) mbean.getAttribute("Name");
				break;
			}
		}
		if (appName == null) {
			LOG.warn("Probably is embedded glassfish. J2EEApplication not found.");
			return;
		}

		ObjectName applicationrefs = new ObjectName("amx:*,type=application-ref");
		objList = mbsc.queryNames(applicationrefs, null).iterator();
		while (objList.hasNext()) {
			ObjectName o = objList.next();
			DynamicMBean mbean = JMX.newMBeanProxy(mbsc, o, DynamicMBean.class);
			if (mbean.getAttribute("Ref").equals(appName)) {
				virtualServer = (String) mbean.getAttribute("VirtualServers");
				mbean = JMX.newMBeanProxy(mbsc, (ObjectName) mbean.getAttribute("Parent"), DynamicMBean.class);
				configRef = (String) mbean.getAttribute("ConfigRef");
				break;
			}
		}

		ObjectName virtualservers = new ObjectName("amx:*,type=virtual-server");
		objList = mbsc.queryNames(virtualservers, null).iterator();
		while (objList.hasNext()) {
			ObjectName o = objList.next();
			DynamicMBean mbean = JMX.newMBeanProxy(mbsc, o, DynamicMBean.class);
			if (mbean.getAttribute("Id").equals(virtualServer)) {
				DynamicMBean tmpbean = JMX.newMBeanProxy(mbsc, (ObjectName) mbean.getAttribute("Parent"), DynamicMBean.class);
				tmpbean = JMX.newMBeanProxy(mbsc, (ObjectName) tmpbean.getAttribute("Parent"), DynamicMBean.class);
				if (tmpbean.getAttribute("Name").equals(configRef)) {
					networkListeners = (String) mbean.getAttribute("NetworkListeners");
					String[] listeners = networkListeners.split(",");
					for (String l : listeners) {
						ObjectName nl = new ObjectName("amx:*,type=network-listener,name=" + l);
						Iterator<ObjectName> iterator = mbsc.queryNames(nl, null).iterator();
						while (iterator.hasNext()) {
							ObjectName i = iterator.next();
							DynamicMBean networkListener = JMX.newMBeanProxy(mbsc, i, DynamicMBean.class);
							mbean = JMX.newMBeanProxy(mbsc, (ObjectName) networkListener.getAttribute("Parent"), DynamicMBean.class);
							mbean = JMX.newMBeanProxy(mbsc, (ObjectName) mbean.getAttribute("Parent"), DynamicMBean.class);
							mbean = JMX.newMBeanProxy(mbsc, (ObjectName) mbean.getAttribute("Parent"), DynamicMBean.class);
							if (mbean.getAttribute("Name").equals(configRef)) {

								try {
									String tmpip;
									if (((String) networkListener.getAttribute("Address")).equals("0.0.0.0")) {
										tmpip = "127.0.0.1";
									} else {
										tmpip = (String) networkListener.getAttribute("Address");
									}
									URL url = new URL(req.getScheme(), tmpip,
											Integer.parseInt((String) networkListener.getAttribute("Port")), req.getContextPath());
									// A listener is accepted only if a REST test call to it
									// succeeds. The first success fills both builders and returns,
									// while failing listeners are ignored and the next one is
									// tried.
									CoreRestService service = CoreRestClient.getCoreService(url.toString());
									service.test();
									ip.append(tmpip);
									port.append(networkListener.getAttribute("Port"));
									return;
								} catch (Exception ignored) {
								}

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stops the engine before throwing, so callers see a null engine along with the exception.
	 */
	private void catchStopAndThrow(String message, Exception e) throws BPMNEngineException {
		stopBpmnEngine();
		throw new BPMNEngineException(message, e);
	}

	/**
	 * Returns its argument, so constructor fields can be assigned and checked in one expression.
	 */
	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}

}
