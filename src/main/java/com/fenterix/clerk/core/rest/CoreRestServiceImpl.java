/*
 * Exposes project configuration, LDAP lookups, CSV import and export over Camel, batch control and
 * reflective component calls as REST operations. Collaborators come from a PicoContainer stored as
 * the "pico" attribute of the ZK web app. Each cached field starts null and is filled from that
 * container the first time a method needs it; later calls reuse it. Project-backed getters read
 * from the active project's configuration sections. The Camel-backed operations run under a shared
 * lock so they take turns using the one producer template.
 */
package com.fenterix.clerk.core.rest;

import com.fenterix.clerk.aa.ClerkSessionRegistry;
import com.fenterix.clerk.aa.FilterChainProxy;
import com.fenterix.clerk.batch.BatchManager;
import com.fenterix.clerk.batch.FileCommandType;
import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.mapping.BatchParameterMapping;
import com.fenterix.clerk.bpm.BPMNEngine;
import com.fenterix.clerk.bpm.BPMNEngineManager;
import com.fenterix.clerk.bpm.GroupManagement;
import com.fenterix.clerk.bpm.UserManagement;
import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WsConfException;
import com.fenterix.clerk.conf.WsDeclaredHost;
import com.fenterix.clerk.core.rest.util.JaxbIdentifiedObject;
import com.fenterix.clerk.core.rest.util.JaxbObjectList;
import com.fenterix.clerk.core.rest.util.VarMapping;
import com.fenterix.clerk.jndi.LdapInspector;
import com.fenterix.clerk.jndi.LdapInspectorConf;
import com.fenterix.clerk.jndi.LdapInspectorFactory;
import com.fenterix.clerk.mail.DeclaredMailObject;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.csql.beans.custom.AbstractResource;
import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject;
import com.fenterix.sw.elements.URIRef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.apache.camel.ConsumerTemplate;
import org.apache.camel.Exchange;
import org.apache.camel.ProducerTemplate;
import org.apache.camel.component.file.remote.RemoteFile;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.cxf.jaxrs.ext.MessageContext;
import org.picocontainer.MutablePicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.http.WebManager;

public class CoreRestServiceImpl implements CoreRestService {

	/**
	 * Monitor held by exportClassTable, importClassTable and sendByCamel, so only one of them at a
	 * time drives the shared Camel context and producer template on this instance.
	 */
	private final Object $lock = new Object[0];
	private static Logger LOG = LoggerFactory.getLogger(CoreRestServiceImpl.class);
	/**
	 * Injected by the JAX-RS runtime per request; initPico depends on it to reach the servlet
	 * context.
	 */
	private @Context MessageContext mc;
	/**
	 * Stays null if no message context is injected, in which case every later getComponent call on
	 * it throws a NullPointerException.
	 */
	private MutablePicoContainer _pico;
	private Project _project;
	private DefaultCamelContext _camelContext;
	private ProducerTemplate _producerTemplate;
	private LdapInspectorFactory _ldapFactory;
	private CorePersistenceManager _persitenceManager;
	private BatchManager _batchManager;

	/**
	 * Walks servlet context, then ZK WebManager, then WebApp to reach the container registered
	 * under the "pico" attribute; all later lookups go through this container.
	 */
	private void initPico() {
		if (mc != null) {
			ServletContext sc = mc.getServletContext();
			WebManager wm = (WebManager) sc.getAttribute("javax.zkoss.zk.ui.WebManager");
			WebApp wa = wm.getWebApp();
			_pico = (MutablePicoContainer) wa.getAttribute("pico");
		}
	}

	/**
	 * Returns the UserContext of the first logged-in principal whose user equals the given name,
	 * or null if none matches.
	 */
	private UserContext fetchUserContext(String user) {
		if (_pico == null) {
			initPico();
		}
		FilterChainProxy fcp = _pico
				.getComponent(FilterChainProxy.class);
		ClerkSessionRegistry csr = fcp.getSessionRegistry();
		UserContext uctx = null;
		// Every principal in the registry is cast to UserContext, so the registry is expected to
		// hold only that type.
		for (Object ppal : csr.getAllPrincipals()) {
			if (((UserContext) ppal).getUser().equals(user)) {
				uctx = (UserContext) ppal;
				break;
			}
		}
		return uctx;

	}

	/**
	 * This and the following init methods each make sure the container is loaded, then cache one
	 * component from it so later calls skip the lookup.
	 */
	private void initCorePersistenceManager() {
		if (_pico == null) {
			initPico();
		}
		_persitenceManager = _pico
				.getComponent(CorePersistenceManager.class);
	}

	private void initBatchManager() {
		if (_pico == null) {
			initPico();
		}
		_batchManager = _pico.getComponent(BatchManager.class);
	}

	private void initProject() {
		if (_pico == null) {
			initPico();
		}
		_project = _pico.getComponent(Configuration.class)
				.getWebContext().getActiveProject();
	}

	private void initLdapFactory() {
		if (_pico == null) {
			initPico();
		}
		_ldapFactory = _pico
				.getComponent(LdapInspectorFactory.class);
	}

	private void initCamelContext() {
		if (_pico == null) {
			initPico();
		}
		_camelContext = _pico
				.getComponent(DefaultCamelContext.class);
		// The producer template is created once alongside the context and reused by every Camel
		// send in this class.
		_producerTemplate = _camelContext.createProducerTemplate();
	}

	/**
	 * Like the other configuration getters below, loads the active project on first use and then
	 * reads one value from its BPMN section.
	 */
	private String getGroupLdapConnection() {
		if (_project == null) {
			initProject();
		}
		return _project.getBpmnConf().getGroupLdapConnection();
	}

	private String getUserLdapConnection() {
		if (_project == null) {
			initProject();
		}
		return _project.getBpmnConf().getUserLdapConnection();
	}

	@Override
	public String getGroupLdapFilter() {
		if (_project == null) {
			initProject();
		}
		return _project.getBpmnConf().getGroupLdapFilter();
	}

	private String getUserLdapGroupFilter() {
		if (_project == null) {
			initProject();
		}
		return _project.getBpmnConf().getUserLdapGroupFilter();
	}

	@Override
	public String getGroupManagement() {
		if (_project == null) {
			initProject();
		}
		return _project.getBpmnConf().getGroupManagement();
	}

	private String getUserManagement() {
		if (_project == null) {
			initProject();
		}
		return _project.getBpmnConf().getUserManagement();
	}

	private String getAuthorizationFilter() {
		LOG.debug("Getting authorization filter..");
		if (_project == null) {
			initProject();
		}
		// Used by getReturningProp, which takes the attribute name from the left side of this
		// filter's first "=".
		return _project.getAuthConf().getLdapSearchFilter().toString();
	}

	@Override
	public String getDefaultLdapConfigId() {
		LOG.debug("Getting default ldap config id..");
		if (_project == null) {
			initProject();
		}
		return _project.getLdapConf().getDefaulLdapConfigId();
	}

	/**
	 * For a user result, derives the attribute name from the authorization filter: "(uid={0})"
	 * splits into "(uid" and "{0})", and dropping the first character gives "uid". Group results
	 * always return distinguishedName.
	 */
	private String getReturningProp(boolean isUserResult) {
		String property = null;
		if (isUserResult) {
			String[] props = getAuthorizationFilter().split("=");
			property = props[0].substring(1, props[0].length());
		} else {
			property = "distinguishedName";
		}
		return property;
	}

	@Override
	public boolean isLDAPGroupManagement() {
		// Compares the configured string with the enum's string form, so the configured text must
		// match it exactly, including case.
		return getGroupManagement().equals(GroupManagement.LDAP.toString());
	}

	@Override
	public boolean isLDAPUserManagement() {
		return getUserManagement().equals(UserManagement.LDAP.toString());
	}

	@Override
	public String getGroupLdapIdentifier(String filter) {
		if (_ldapFactory == null) {
			initLdapFactory();
		}
		String connection = null;
		String groupFilter = null;
		// Group-level LDAP settings win over user-level ones; when neither mode is LDAP the
		// project's default LDAP declaration is used.
		if (isLDAPGroupManagement()) {
			connection = getGroupLdapConnection();
			groupFilter = getGroupLdapFilter();
		} else if (isLDAPUserManagement()) {
			connection = getUserLdapConnection();
			groupFilter = getUserLdapGroupFilter();
		} else {
			String defaultId = getDefaultLdapConfigId();
			LdapInspectorConf ldapConf = getDeclaredLdapConf(defaultId);
			// No declaration for the default id means no connection to search, so the lookup gives
			// up with null.
			if (ldapConf == null)
				return null;
			connection = ldapConf.getConnection();
			groupFilter = "(sAMAccountName={0})";
		}
		// Same derivation as getReturningProp: "(sAMAccountName={0})" yields "sAMAccountName" as
		// the attribute whose value becomes the identifier.
		String[] props = groupFilter.split("=");
		String groupPropToId = props[0].substring(1, props[0].length());

		// The inspector is borrowed from the factory's pool and handed back in the finally block,
		// even when the read throws.
		LdapInspector li = _ldapFactory.borrowInspector(connection);
		List result = null;
		try {
			// The caller's filter is the search itself; any failure is logged and leaves result
			// null.
			result = li.readSingleProperty(filter, groupPropToId);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			_ldapFactory.returnInspector(li);
		}
		String id = null;
		// Only the first value is returned, so with several matching entries the one listed first
		// wins; no match or a failed read gives null.
		if (result != null && !result.isEmpty()) {
			id = (String) result.get(0);
		}
		return id;
	}

	/**
	 * Always reads sAMAccountName below the given search base; a failed read is logged and
	 * produces a list wrapper whose list is null.
	 */
	@Override
	public JaxbObjectList readLdapSingleProperty(String connection,
			String filter, String searchBase) {
		Collection result = null;
		if (_ldapFactory == null) {
			initLdapFactory();
		}
		LdapInspector li = _ldapFactory.borrowInspector(connection);
		try {
			result = li.readSingleProperty(filter, searchBase, "sAMAccountName");
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			_ldapFactory.returnInspector(li);
		}
		JaxbObjectList jl = new JaxbObjectList();
		jl.setList(result);
		return jl;
	}

	@Override
	public JaxbObjectList readLdapSearchDefaultSingleProp(String connection,
			String filter, boolean isUserResult) {
		Collection result = null;
		LOG.debug("readLdapSearchDefaultSingleProp-->");
		if (_ldapFactory == null) {
			initLdapFactory();
		}
		LOG.debug("Getting LdapInspector..");
		LdapInspector li = _ldapFactory.borrowInspector(connection);
		LOG.debug("Getting property to return..");
		// Chosen before the read so the authorization filter is parsed while the inspector is
		// already borrowed; errors there escape before the try and skip returnInspector.
		String property = getReturningProp(isUserResult);
		try {
			LOG.debug("Invoking LDAP..");
			result = li.readSingleProperty(filter, property);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			_ldapFactory.returnInspector(li);
		}
		JaxbObjectList jl = new JaxbObjectList();
		jl.setList(result);
		LOG.debug("<--------readLdapSearchDefaultSingleProp");
		return jl;
	}

	/**
	 * Reads one property of one user on the given connection, with no explicit search base.
	 */
	@Override
	public JaxbObjectList readLdapSearchDefaultSingleUserProp(
			String connection, String user, String property) {
		Collection result = null;
		if (_ldapFactory == null) {
			initLdapFactory();
		}
		LdapInspector li = _ldapFactory.borrowInspector(connection);
		try {
			result = li.readSingleUserProperty(user, property);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			_ldapFactory.returnInspector(li);
		}
		JaxbObjectList jl = new JaxbObjectList();
		jl.setList(result);
		return jl;
	}

	/**
	 * Same as the previous method but restricted to the given search base.
	 */
	@Override
	public JaxbObjectList readLdapSingleUserProperty(String connection,
			String user, String property, String searchBase) {
		List result = null;
		if (_ldapFactory == null) {
			initLdapFactory();
		}
		LdapInspector li = _ldapFactory.borrowInspector(connection);
		try {
			result = li.readSingleUserProperty(user, searchBase, property);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			_ldapFactory.returnInspector(li);
		}
		JaxbObjectList jl = new JaxbObjectList();
		jl.setList(result);
		return jl;
	}

	/**
	 * Builds psmFolder/ws/client/soap/<project name>.jar; for a project named billing the result
	 * is the absolute path ending in ws/client/soap/billing.jar.
	 */
	@Override
	public String getWsClientJarLocation() {
		if (_project == null) {
			initProject();
		}
		File psmFolder = _project.getPsmFolder();
		File wsClientPsmFolder = new File(psmFolder, "ws" + File.separator
				+ "client" + File.separator + "soap");
		File jarFile = new File(wsClientPsmFolder, _project.getName() + ".jar");
		return jarFile.getAbsolutePath();
	}

	@Override
	public Long getRequestTimeout() throws WsConfException {
		if (_project == null) {
			initProject();
		}
		return _project.getWsConf().getRequestTimeout();
	}

	@Override
	public String getRequestTimeoutUnit() {
		if (_project == null) {
			initProject();
		}
		TimeUnit tu = _project.getWsConf().getRequestTimeoutUnit();
		// String.valueOf gives the unit's constant name, such as SECONDS, and the text "null" if
		// no unit is configured.
		return String.valueOf(tu);
	}

	@Override
	public Collection<WsDeclaredHost> getAllDeclaredHosts() {
		if (_project == null) {
			initProject();
		}
		return _project.getWsConf().getAllDeclaredHost();
	}

	/**
	 * Writes the class table to a local file, clears one pending file from the endpoint, then
	 * sends the new file to that same endpoint.
	 */
	@Override
	public Response exportClassTable(String classURIRef, String ep, long timeout)
			throws PersistenceException {
		Response response;
		synchronized ($lock) {
			if (_persitenceManager == null) {
				initCorePersistenceManager();
			}
			// The export runs before any Camel work, so a PersistenceException here leaves the
			// endpoint untouched.
			File file = _persitenceManager.exportClassTable(classURIRef,
					new HostCsvConfiguration());
			if (_camelContext == null) {
				initCamelContext();
			}
			ConsumerTemplate consumer = _camelContext.createConsumerTemplate();
			// ep must already carry a query string, since the delete option is appended with "&".
			// The receive waits up to timeout milliseconds for an existing file, which Camel
			// removes once its unit of work is done.
			Exchange ex = consumer.receive(ep + "&delete=true", timeout);
			// Marking the unit of work done is what lets the delete option take effect on the
			// received file.
			consumer.doneUoW(ex);
			try {
				consumer.stop();
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			}
			// The send happens after the consumer is stopped, so the freshly exported file is not
			// picked up again by this method's own receive.
			_producerTemplate.sendBody(ep, file);
			LOG.debug("Exported file {} to {}", file.getName(), ep);
			response = Response.status(Response.Status.OK).build();
		}
		return response;
	}

	/**
	 * Pulls one CSV file from a remote Camel endpoint, imports it through the persistence manager,
	 * and forwards the file the import returns to ep.
	 */
	@Override
	public Response importClassTable(String csvPath, String ep, long timeout)
			throws PersistenceException {
		Response response;
		synchronized ($lock) {
			if (_persitenceManager == null) {
				initCorePersistenceManager();
			}
			if (_camelContext == null) {
				initCamelContext();
			}
			ConsumerTemplate consumer = _camelContext.createConsumerTemplate();
			// csvPath is an endpoint URI with an existing query string; the file is deleted from
			// the remote side after consumption.
			Exchange ex = consumer.receive(csvPath + "&delete=true", timeout);
			consumer.doneUoW(ex);
			if (ex != null) {
				// The remote file's body is expected to be held in memory as a
				// ByteArrayOutputStream, which is copied into an input stream for the import.
				RemoteFile rf = (RemoteFile) ex.getIn().getBody();
				ByteArrayOutputStream o = (ByteArrayOutputStream) rf.getBody();
				File file = null;
				try {
					file = _persitenceManager.importClassTable(
							new ByteArrayInputStream(o.toByteArray()),
							new HostCsvConfiguration());
				} catch (PersistenceException e) {
					// Rethrows with only the message, so the original stack trace is not kept in
					// the new exception.
					throw new PersistenceException(e.getMessage());
				} finally {
					try {
						// Stopping in finally means the consumer is released whether the import
						// succeeds or throws.
						consumer.stop();
					} catch (Exception e) {
						LOG.error(e.getMessage(), e);
					}
				}

				LOG.debug("Imported file {} to {}", file.getName(), ep);
				_producerTemplate.sendBody(ep, file);
			} else {
				// No file arrived within the timeout; nothing is imported, but the method still
				// answers OK below.
				LOG.warn("TimeOut!! There is any file to import in {}", csvPath);
				try {
					consumer.stop();
				} catch (Exception e) {
					LOG.error(e.getMessage(), e);
				}
			}
			// OK is returned both after a successful import and after a timeout with no file.
			response = Response.status(Response.Status.OK).build();
		}
		return response;
	}

	/**
	 * Calls a method by name on a component held in the container, passing the given parameters
	 * plus pathResult as the last argument.
	 */
	@Override
	public Response executeBatch(String component, String method,
			JaxbObjectList params, String pathResult) throws Exception {
		if (_pico == null) {
			initPico();
		}
		Object realComp = null;
		Class componentClass = null;
		try {
			// The name must be both a loadable class and registered in the container; if either
			// fails, realComp stays null and the request is refused below.
			componentClass = Class.forName(component);
			realComp = _pico.getComponent(componentClass);
		} catch (ClassNotFoundException e) {
			componentClass = component.getClass();
		}
		if (realComp == null) {
			// Only the components that the application holds are called
			return Response.status(Response.Status.NOT_ACCEPTABLE).build();
		}
		// One extra slot for the result path appended after the loop
		Class[] classParams = new Class[params.getList().size() + 1];
		Object[] realParams = new Object[params.getList().size() + 1];
		Object picoParam = null;
		int i = 0;
		Class paramClass = null;
		// String values that name a loadable class are replaced by the container's instance of
		// that class when it has one; other strings and non-strings are passed as they are.
		for (Object o : params.getList()) {
			picoParam = null;
			if (o instanceof String) {
				try {
					paramClass = Class.forName((String) o);
					picoParam = _pico.getComponent(paramClass);
				} catch (ClassNotFoundException e) {
					paramClass = o.getClass();
				}
				classParams[i] = paramClass;
				if (picoParam != null) {
					realParams[i] = picoParam;
				} else {
					realParams[i] = o;
				}
			} else {
				// Non-string parameters are matched by their runtime class, so a boxed Integer
				// looks for an Integer parameter, not int.
				classParams[i] = o.getClass();
				realParams[i] = o;
			}
			i++;
		}
		// pathResult is a String, so the target method must end with a String parameter.
		classParams[i] = pathResult.getClass();
		realParams[i] = pathResult;
		// getMethod needs a public method whose parameter types equal classParams exactly. For
		// params ["abc", 5] it looks for method(String, Integer, String). A missing method throws
		// NoSuchMethodException to the caller.
		Method m = componentClass.getMethod(method, classParams);
		// The return value is discarded; an exception thrown inside the method comes back wrapped
		// in InvocationTargetException.
		m.invoke(realComp, realParams);
		return Response.status(Response.Status.OK).build();
	}

	/**
	 * Delegates to the task manager of the BPMN engine held by the container's engine manager.
	 */
	@Override
	public String getPushPolicyResult(String idGroup, String pushPolicyType) {
		String result = null;
		if (_pico == null) {
			initPico();
		}
		BPMNEngineManager bpmnManager = _pico
				.getComponent(BPMNEngineManager.class);
		BPMNEngine activitiEngine = bpmnManager.getBpmnEngine();
		result = activitiEngine.getTaskManager().getPushPolicyResult(idGroup,
				pushPolicyType);

		return result;
	}

	@Override
	public DeclaredMailObject getDeclaredHostMail(String id) {
		if (_project == null) {
			initProject();
		}
		return _project.getMailConf().get(id);
	}

	@Override
	public String getWtcConnectionJndiName(String wtc) {
		if (_project == null) {
			initProject();
		}
		return _project.getWtcConf().getWtcConnectionJndiName(wtc);
	}

	@Override
	public String getXmlRdfProcessingDefaultPre() {
		if (_project == null) {
			initProject();
		}
		return _project.getXmlRdfProcessingConf().getDefaultPre();
	}

	@Override
	public String getXmlRdfProcessingDefaultPost() {
		if (_project == null) {
			initProject();
		}
		return _project.getXmlRdfProcessingConf().getDefaultPost();
	}

	@Override
	public DeclaredXmlRdfProcessingObject getDeclaredXmlRdfProcessingObject(
			String id) {
		if (_project == null) {
			initProject();
		}
		return _project.getXmlRdfProcessingConf().get(id);
	}

	@Override
	public DeclaredJmsObject getDeclaredJmsConf(String id) {
		if (_project == null) {
			initProject();
		}
		return _project.getJmsConf().get(id);
	}

	@Override
	public DeclaredJmsObject getDeclaredJmsConfFromName(String name) {
		if (_project == null) {
			initProject();
		}
		return _project.getJmsConf().getFromName(name);
	}

	@Override
	public String getDefaultJmsConfigId() {
		if (_project == null) {
			initProject();
		}
		return _project.getJmsConf().getDefaulJmsConfigId();
	}

	@Override
	public LdapInspectorConf getDeclaredLdapConf(String id) {
		if (_project == null) {
			initProject();
		}
		return _project.getLdapConf().get(id);
	}

	/**
	 * Turns a CSQL query reference and its arguments into the SQL text plus semicolon-separated
	 * metadata strings that describe the query's columns for a batch job.
	 */
	@Override
	public Collection<JaxbIdentifiedObject> buildCsqlBatchQueryParams(
			Collection<JaxbIdentifiedObject> parameters) {
		Collection<JaxbIdentifiedObject> resultParams = new ArrayList<JaxbIdentifiedObject>();
		if (_persitenceManager == null) {
			initCorePersistenceManager();
		}
		String sql = null;
		Map<Object, Object> params = new HashMap<Object, Object>();
		String csql = null;
		String userId = null;
		// The "csql" entry names the query, "userId" selects a logged-in user context, and every
		// other entry becomes a URIRef key and value pair of query parameters.
		for (JaxbIdentifiedObject param : parameters) {
			if (param.getKey().equals("csql")) {
				csql = (String) param.getValue();
			} else if (param.getKey().equals("userId")) {
				userId = (String) param.getValue();
				continue;
			} else {
				params.put(new URIRef(param.getKey()), new URIRef(
						(String) param.getValue()));
			}
		}
		UserContext uctx = null;
		// Without a userId, or when that user has no live session, the SQL is built with a null
		// user context.
		if (userId != null) {
			uctx = fetchUserContext(userId);
		}
		URIRef csqlRef = new URIRef(csql);
		StringBuffer propsBuffer = new StringBuffer();
		StringBuffer headersBuffer = new StringBuffer();
		StringBuffer resBuffer = new StringBuffer();
		try {
			// Builds the query for the read-only batch data source; the result is added first so
			// it survives even if a later metadata step fails.
			sql = _persitenceManager.getSqlQuery(csqlRef, params, uctx,
					NativeDataSourceType.BatchReadOnly, -1);
			resultParams.add(new JaxbIdentifiedObject("sql", sql, true));
			Query query = _persitenceManager.getQuerySpace()
					.getQuery(csqlRef);
			// headers begins with the runtime URI of the mapped class and is followed by one
			// property id per property, each ending in ";".
			headersBuffer.append(query.getResource().getMapClass()
					.getRuntimeUriRef());
			headersBuffer.append(";");
			// resource holds three fields: column type, max alias and mapped class URI, such as
			// "T;alias;uri".
			AbstractResource ar = (AbstractResource) query.getResource();
			resBuffer.append(ar.getColumnType().toString());
			resBuffer.append(";");
			resBuffer.append(ar.getMaxVr().getColAlias());
			resBuffer.append(";");
			resBuffer.append(ar.getMapClass().getRuntimeUriRef());
			// For two properties, properties becomes "T1?a1;T2?a2;" and headers gains "p1;p2;", in
			// the query space's property order.
			for (Property prop : _persitenceManager.getQuerySpace()
					.getProperties(csqlRef, true)) {
				headersBuffer.append(_persitenceManager.getMapSpace()
						.getPropertyId(prop.getMapProperty()));
				headersBuffer.append(";");
				propsBuffer.append(prop.getColumnType().toString());
				propsBuffer.append("?");
				propsBuffer.append(prop.getColAlias());
				propsBuffer.append(";");
			}
			resultParams.add(new JaxbIdentifiedObject("headers",
					headersBuffer.toString(), true));
			resultParams.add(new JaxbIdentifiedObject("resource",
					resBuffer.toString(), true));
			resultParams.add(new JaxbIdentifiedObject("properties",
					propsBuffer.toString(), true));
		} catch (PersistenceException e) {
			// On a persistence failure the error is only logged and the caller receives whatever
			// entries were already added, possibly none.
			LOG.error(e.getMessage(), e);
		}
		return resultParams;
	}

	/**
	 * Copies each variable of the batch parameter service into a VarMapping, keeping key and
	 * value.
	 */
	@Override
	public Collection<VarMapping> getBatchVariables() {
		if (_batchManager == null) {
			initBatchManager();
		}
		JavaService javaService = _batchManager.getParamService();
		Collection<VarMapping> mappings = new ArrayList<VarMapping>();
		for (Map.Entry<String, Object> var : javaService.getVariables()
				.entrySet()) {
			mappings.add(new VarMapping(var.getKey(), var.getValue()));
		}
		return mappings;
	}

	/**
	 * Starts a batch by id. The "path" entry gives its path, non-Java entries become "key=value"
	 * arguments, and Java entries become parameter mappings.
	 */
	@Override
	public Response executeBatch(String id,
			Collection<JaxbIdentifiedObject> parameters) {
		if (_batchManager == null) {
			initBatchManager();
		}
		String path = null;
		// Sized on the assumption that exactly one entry is "path". With path, a=1 and one Java
		// entry, the array has two slots and ends as ["a=1", null]. An empty collection gives size
		// -1 and throws NegativeArraySizeException.
		String[] batchParams = new String[parameters.size() - 1];
		int i = 0;
		Collection<BatchParameterMapping> mappings = new ArrayList<BatchParameterMapping>();
		for (JaxbIdentifiedObject vm : parameters) {
			if (vm.getKey().equals("path")) {
				path = (String) vm.getValue();
			} else {
				if (!vm.isJavaParameter()) {
					batchParams[i] = vm.getKey() + "=" + (String) vm.getValue();
					i++;
				} else {
					mappings.add(new BatchParameterMapping (vm.getKey(), vm.getValue()));
				}
			}
		}
		boolean resultOk = false;
		try {
			// Java mappings switch to the parametrizable start; without them the plain start is
			// used.
			if (mappings.isEmpty()) {
				resultOk = _batchManager.startBatch(id, path, batchParams);
			} else {
				resultOk = _batchManager.startParametrizableBatch(id, path,
						batchParams, mappings);
			}
		} catch (Exception e) {
			LOG.error(e.getMessage());
			resultOk = false;
		} finally {
			// Returning from finally makes a false result and any caught exception both answer
			// NOT_ACCEPTABLE.
			if (!resultOk) {
				return Response.status(Response.Status.NOT_ACCEPTABLE).build();
			}
		}
		return Response.status(Response.Status.OK).build();
	}

	/**
	 * A failing stop is logged and reported as NOT_ACCEPTABLE; otherwise OK.
	 */
	@Override
	public Response stopBatch(String id) {
		if (_batchManager == null) {
			initBatchManager();
		}
		try {
			_batchManager.stopBatch(id);
		} catch (Exception e) {
			LOG.error(e.getMessage());
			return Response.status(Response.Status.NOT_ACCEPTABLE).build();
		}
		return Response.status(Response.Status.OK).build();
	}

	/**
	 * Sends a message to a Camel route chosen by the ROUTE_URI entry; every value is a VarMapping
	 * whose real value is used.
	 */
	@Override
	public Response sendByCamel(Collection<JaxbIdentifiedObject> mappings) {
		synchronized ($lock) {
			if (_camelContext == null) {
				initCamelContext();
			}
			String routeUri = null;
			Object message = null;
			for (JaxbIdentifiedObject vm : mappings) {
				if (vm.getKey().equals(ActivitiVariables.ROUTE_URI)) {
					routeUri = (String) ((VarMapping) vm.getValue())
							.getRealValue();
					LOG.debug("{} = {}", vm.getKey(), routeUri);
				} else {
					// Each non-route entry overwrites message, so with several such entries only
					// the last one in iteration order is sent.
					message = ((VarMapping) vm.getValue()).getRealValue();
					LOG.debug("{} = {}", vm.getKey(), message);
				}
			}
			// Only jms: routes, the ones AbstractSendJms builds, are sent
			if (routeUri != null && routeUri.startsWith("jms:") && message != null) {
				LOG.debug("Sending by camel to {}", routeUri);
				// asyncRequestBody returns without waiting for the reply, so OK only means the
				// message was handed to Camel.
				_producerTemplate.asyncRequestBody(
						routeUri, message);
				return Response.status(Response.Status.OK).build();
			} else {
				return Response.status(Response.Status.NOT_ACCEPTABLE).build();
			}
		}
	}

	/**
	 * Builds the SQL and column types for a delimited file, using the delimiter, header and
	 * classBinding entries; other keys are ignored.
	 */
	@Override
	public Collection<JaxbIdentifiedObject> buildCsvParams(
			Collection<JaxbIdentifiedObject> parameters, String mode)
			throws PersistenceException {
		if (_persitenceManager == null) {
			initCorePersistenceManager();
		}
		String delimiter = null;
		String header = null;
		String classRef = null;
		for (JaxbIdentifiedObject vm : parameters) {
			if (vm.getKey().equals("delimiter")) {
				delimiter = (String) vm.getValue();
			} else if (vm.getKey().equals("header")) {
				header = (String) vm.getValue();
			} else if (vm.getKey().equals("classBinding")) {
				classRef = (String) vm.getValue();
			}
		}
		Collection<JaxbIdentifiedObject> result = new ArrayList<JaxbIdentifiedObject>();
		String sql = null;
		// The mode string must equal a FileCommandType constant's string form; any other mode
		// leaves sql null, and a null entry is still returned.
		if (mode.equals(FileCommandType.INSERT.toString())) {
			sql = _persitenceManager.getInsertSql(classRef, header, delimiter);
		} else if (mode.equals(FileCommandType.UPDATE.toString())) {
			sql = _persitenceManager.getUpdateSql(classRef, header, delimiter);
		} else if (mode.equals(FileCommandType.DELETE.toString())) {
			// Delete SQL is built from the header alone, without the class or delimiter.
			sql = _persitenceManager.getDeleteSql(header);
		} else if (mode.equals(FileCommandType.ADD_RELATION.toString())) {
			sql = _persitenceManager.addRelationSql(classRef, header);
		} else if (mode.equals(FileCommandType.REMOVE_RELATION.toString())) {
			sql = _persitenceManager.deleteRelationSql(classRef, header);
		}
		result.add(new JaxbIdentifiedObject("sql", sql, true));
		// Types are computed for every mode from the same class, header and delimiter, and follow
		// sql in the result.
		int[] types = _persitenceManager.getSqlTypes(classRef, header,
				delimiter, true);
		result.add(new JaxbIdentifiedObject("types", types, true));
		return result;
	}

	/**
	 * Same as buildCsvParams but works from an explicit class binding and property list instead of
	 * a header line.
	 */
	@Override
	public Collection<JaxbIdentifiedObject> buildCsvBindingParams(
			Collection<JaxbIdentifiedObject> parameters, String mode)
			throws PersistenceException {
		if (_persitenceManager == null) {
			initCorePersistenceManager();
		}
		String classBinding = null;
		List<String> propertyBindings = null;
		for (JaxbIdentifiedObject vm : parameters) {
			if (vm.getKey().equals("classBinding")) {
				classBinding = (String) vm.getValue();
			} else if (vm.getKey().equals("propertyBindings")) {
				propertyBindings = (List) vm.getValue();
			}
		}
		// Computed before the mode is checked because both branches below need the types.
		int[] types = _persitenceManager.getSqlTypes(classBinding,
				propertyBindings, true);
		Collection<JaxbIdentifiedObject> result = new ArrayList<JaxbIdentifiedObject>();
		String sql = null;
		if (mode.equals(FileCommandType.INSERT.toString())) {
			sql = _persitenceManager.getInsertSql(classBinding,
					propertyBindings);
			// Insert types leave out the first type
			int[] insertTypes = new int[types.length - 1];
			// For types [4, 12, 93] this copies indexes 1 and 2, giving [12, 93]; an empty types
			// array would make length -1 and throw.
			int j = 1;
			for (int i = 0; i < insertTypes.length; i++) {
				insertTypes[i] = types[j];
				j++;
			}
			result.add(new JaxbIdentifiedObject("types", insertTypes,
					true));
		} else {
			result.add(new JaxbIdentifiedObject("types", types, true));
			if (mode.equals(FileCommandType.UPDATE.toString())) {
				sql = _persitenceManager.getUpdateSql(classBinding,
						propertyBindings);
			} else if (mode.equals(FileCommandType.DELETE.toString())) {
				sql = _persitenceManager.getDeleteSql(classBinding);
			} else if (mode.equals(FileCommandType.ADD_RELATION.toString())) {
				// Relation modes use only the first property binding; a null or empty list makes
				// this call throw.
				sql = _persitenceManager.addRelationSql(classBinding,
						propertyBindings.get(0));
			} else if (mode.equals(FileCommandType.REMOVE_RELATION.toString())) {
				sql = _persitenceManager.deleteRelationSql(classBinding,
						propertyBindings.get(0));
			}

		}
		// sql is added after types in both branches; an unrecognised mode adds a null sql.
		result.add(new JaxbIdentifiedObject("sql", sql, true));

		return result;
	}

	/**
	 * Empty implementation of the interface's test operation; it returns without doing anything.
	 */
	@Override
    public void test() {
    }
}
