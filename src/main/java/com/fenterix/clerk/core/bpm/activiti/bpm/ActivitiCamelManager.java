package com.fenterix.clerk.core.bpm.activiti.bpm;

import com.fenterix.clerk.bpm.BPMNCamelManager;
import com.fenterix.clerk.bpm.BPMNEmailManager;
import com.fenterix.clerk.bpm.BPMNJmsManager;
import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.bpm.activiti.StartProcessListener;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.rdfxml.RDFXMLMapperService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FieldExtension;
import org.activiti.bpmn.model.ImplementationType;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.Execution;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.impl.DefaultCamelContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Joins the processes of an {@link ActivitiEngine} to Camel: start-process handlers (execution
 * listeners of start events implementing {@link StartProcessListener}) start instances when an
 * email or JMS message arrives, and receive routes signal waiting executions. The routes it adds
 * are removed when the engine stops.
 */
public class ActivitiCamelManager implements BPMNCamelManager {

	private static final Logger LOG = LoggerFactory.getLogger(ActivitiCamelManager.class);

	private final ProcessEngine _engine;
	private final Project _project;
	private final DefaultCamelContext _camelContext;
	private final ActivitiEmailManager _emailManager;
	private final ActivitiJmsManager _jmsManager;
	/**
	 * Ids added through addRoute, so removeRoutes removes only routes this manager created;
	 * guarded by the synchronized methods.
	 */
	private final List<String> _routeIds = new ArrayList<String>();

	public ActivitiCamelManager(ProcessEngine pEngine, Project pProject, DefaultCamelContext pCamelContext) {
		_engine = pEngine;
		_project = pProject;
		_camelContext = pCamelContext;
		// Both managers get this before construction ends; _jmsManager is still null while the
		// email manager is built.
		_emailManager = new ActivitiEmailManager(this);
		_jmsManager = new ActivitiJmsManager(this);
	}

	/**
	 * Adds (not started) the receive routes of the waiting executions, then starts them.
	 * @return the errors met
	 */
	@Override
	public List<String> loadReceiveRoutes() throws Exception {
		return loadReceiveRoutes(null);
	}

	/**
	 * Adds (not started) the receive routes of the waiting executions of process instance
	 * pSubjectId (of every instance, when null), then starts them.
	 * @return the errors met
	 */
	List<String> loadReceiveRoutes(String pSubjectId) throws Exception {
		List<String> errors = new ArrayList<String>();
		// TRUE holds the route ids to add and FALSE the error messages; a missing TRUE entry makes
		// the loop throw NullPointerException.
		Map<Boolean, List<String>> email = _emailManager.loadReceiveRoutes(pSubjectId);
		for (String routeId : email.get(Boolean.TRUE)) {
			_emailManager.addPop3Route(routeId);
		}
		errors.addAll(email.get(Boolean.FALSE));
		Map<Boolean, List<String>> jms = _jmsManager.loadReceiveRoutes(pSubjectId);
		for (String routeId : jms.get(Boolean.TRUE)) {
			_jmsManager.addJmsRoute(routeId);
		}
		errors.addAll(jms.get(Boolean.FALSE));
		return errors;
	}

	/**
	 * Hands a web service answer to the executions of process instance pProcessId waiting in a
	 * receive-WS task: the message goes to the variable their WS_RESPONSE variable names, then they
	 * are signalled.
	 */
	@Override
	public void notifyWS(Index pIndex, RDFXMLMapperService pRDFXMLMapperService, String pProcessId, String pMessage) {
		List<Execution> waiting = _engine.getRuntimeService().createExecutionQuery().processInstanceId(pProcessId)
				.variableValueEquals(ActivitiVariables.RECEIVE_WS_TASK, Boolean.TRUE).list();
		for (Execution execution : waiting) {
			Object responseVar = _engine.getRuntimeService().getVariable(execution.getId(), ActivitiVariables.WS_RESPONSE);
			// The WS_RESPONSE variable names the target variable; for example, if it holds
			// "answer", the message is stored in "answer", and without it the message goes to
			// WS_RESPONSE itself.
			String varName = responseVar != null ? responseVar.toString() : ActivitiVariables.WS_RESPONSE;
			_engine.getRuntimeService().setVariable(execution.getId(), varName, pMessage);
			// Cleared before signalling so a later notifyWS for the same instance no longer
			// matches this execution.
			_engine.getRuntimeService().setVariable(execution.getId(), ActivitiVariables.RECEIVE_WS_TASK, Boolean.FALSE);
			_engine.getRuntimeService().signal(execution.getId());
		}
	}

	@Override
	public BPMNEmailManager getEmailManager() {
		return _emailManager;
	}

	@Override
	public BPMNJmsManager getJmsManager() {
		return _jmsManager;
	}

	/**
	 * Adds a start route for each start-process handler of the latest process versions.
	 * @return the errors met, each naming its process
	 */
	@Override
	public List<String> initStartProcessHandlers() throws Exception {
		List<String> errors = new ArrayList<String>();
		for (ProcessDefinition pd : _engine.getRepositoryService().createProcessDefinitionQuery().latestVersion()
				.list()) {
			errors.addAll(_emailManager.updateStartProcessHandler(pd.getKey()));
			errors.addAll(_jmsManager.updateStartProcessHandler(pd.getKey()));
		}
		return errors;
	}

	ProcessEngine getEngine() {
		return _engine;
	}

	Project getProject() {
		return _project;
	}

	/**
	 * The start-process handlers of type pType declared on the start events of the latest version
	 * of process pProcessKey, built from their class and field values.
	 */
	<T extends StartProcessListener> List<T> getStartHandlers(String pProcessKey, Class<T> pType) throws Exception {
		List<T> handlers = new ArrayList<T>();
		// Key plus latestVersion gives at most one definition, so singleResult does not throw for
		// several versions.
		ProcessDefinition pd = _engine.getRepositoryService().createProcessDefinitionQuery()
				.processDefinitionKey(pProcessKey).latestVersion().singleResult();
		if (pd == null) {
			return handlers;
		}
		BpmnModel model = _engine.getRepositoryService().getBpmnModel(pd.getId());
		org.activiti.bpmn.model.Process process = ActivitiEngine.getProcess(model, pd.getKey());
		if (process == null) {
			return handlers;
		}
		for (StartEvent start : process.findFlowElementsOfType(StartEvent.class)) {
			for (ActivitiListener listener : start.getExecutionListeners()) {
				if (!ImplementationType.IMPLEMENTATION_TYPE_CLASS.equals(listener.getImplementationType())) {
					continue;
				}
				// The context class loader is preferred so that classes deployed with the process
				// can be found; the class is initialized on load.
				Class<?> clazz = Class.forName(listener.getImplementation(), true,
						Thread.currentThread().getContextClassLoader() != null
								? Thread.currentThread().getContextClassLoader() : getClass().getClassLoader());
				if (pType.isAssignableFrom(clazz)) {
					T handler = pType.cast(clazz.newInstance());
					for (FieldExtension field : listener.getFieldExtensions()) {
						// Field "folder" maps to setFolder(String); a missing public String setter
						// throws NoSuchMethodException and fails the whole call.
						Method setter = clazz.getMethod("set" + Character.toUpperCase(field.getFieldName().charAt(0))
								+ field.getFieldName().substring(1), String.class);
						// The string value wins; otherwise the expression text is passed as is,
						// without being evaluated.
						setter.invoke(handler, field.getStringValue() != null ? field.getStringValue() : field.getExpression());
					}
					handlers.add(handler);
				}
			}
		}
		return handlers;
	}

	/**
	 * Adds a route from pUri to pProcessor under pRouteId (replacing one with the same id).
	 */
	synchronized void addRoute(final String pRouteId, final String pUri, final Processor pProcessor,
			final boolean pAutoStartup) throws Exception {
		// Removing first lets an id be reused, and because removeRoute also drops the id from
		// _routeIds, the list never holds duplicates.
		removeRoute(pRouteId);
		_camelContext.addRoutes(new RouteBuilder() {
			@Override
			public void configure() {
				// With pAutoStartup false the route stays stopped until startRoute is called.
				from(pUri).routeId(pRouteId).autoStartup(pAutoStartup).process(pProcessor);
			}
		});
		_routeIds.add(pRouteId);
	}

	synchronized void startRoute(String pRouteId) {
		try {
			// A failed start is logged, not thrown, so the other routes can still start.
			_camelContext.startRoute(pRouteId);
		} catch (Exception e) {
			LOG.error("Route {} not started: {}", pRouteId, e.getMessage(), e);
		}
	}

	synchronized boolean hasRoute(String pRouteId) {
		return _camelContext.getRoute(pRouteId) != null;
	}

	synchronized void removeRoute(String pRouteId) throws Exception {
		if (_camelContext.getRoute(pRouteId) != null) {
			_camelContext.stopRoute(pRouteId);
			_camelContext.removeRoute(pRouteId);
		}
		// The id is dropped from the list even when the context no longer has the route.
		_routeIds.remove(pRouteId);
	}

	/**
	 * Removes every route this manager added.
	 */
	synchronized void removeRoutes() {
		// Iterates over a copy because removeRoute removes from _routeIds, which would break
		// direct iteration.
		for (String routeId : new ArrayList<String>(_routeIds)) {
			try {
				removeRoute(routeId);
			} catch (Exception e) {
				LOG.error("Route {} not removed: {}", routeId, e.getMessage(), e);
			}
		}
	}

	/**
	 * A processor that starts process pProcessKey with the variables pVars adds to the defaults.
	 */
	Processor startProcessProcessor(final String pProcessKey, final VarsFromExchange pVars) {
		return new Processor() {
			@Override
			public void process(Exchange pExchange) throws Exception {
				Map<String, Object> vars = new java.util.HashMap<String, Object>();
				// Set before fill, so fill can overwrite PROCESS_ID.
				vars.put(ActivitiVariables.PROCESS_ID, pProcessKey);
				// When fill returns false the message is consumed without starting anything.
				if (pVars.fill(pExchange, vars)) {
					String id = _engine.getRuntimeService().startProcessInstanceByKey(pProcessKey, vars).getId();
					LOG.info("Process instance {} of '{}' started by route {}", id, pProcessKey,
							pExchange.getFromRouteId());
				}
			}
		};
	}

	/**
	 * A processor that sets the variables pVars gives on the waiting execution, sets its flag
	 * variable pFlag to false (no route is loaded for it again) and signals it; the route is removed
	 * afterwards.
	 */
	Processor signalProcessor(final String pExecutionId, final String pRouteId, final String pFlag,
			final VarsFromExchange pVars) {
		return new Processor() {
			@Override
			public void process(Exchange pExchange) throws Exception {
				Map<String, Object> vars = new java.util.HashMap<String, Object>();
				if (pVars.fill(pExchange, vars)
						&& _engine.getRuntimeService().createExecutionQuery().executionId(pExecutionId).count() > 0) {
					// Put after fill, so the flag wins over a variable of the same name taken from
					// the message.
					vars.put(pFlag, Boolean.FALSE);
					_engine.getRuntimeService().signal(pExecutionId, vars);
					LOG.info("Execution {} signalled by route {}", pExecutionId, pRouteId);
					final DefaultCamelContext camel = _camelContext;
					// a route can't remove itself while it runs
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								removeRoute(pRouteId);
							} catch (Exception e) {
								// Runs on the new thread, which waits for the lock of the
								// synchronized removeRoute; only the message is logged, without
								// the stack.
								LOG.error("Route {} of {} not removed: {}", pRouteId, camel.getName(), e.getMessage());
							}
						}
					}).start();
				}
			}
		};
	}

	/**
	 * Reads the variables of a message; false when the message is not for the process.
	 */
	interface VarsFromExchange {
		boolean fill(Exchange pExchange, Map<String, Object> pVars) throws Exception;
	}
}
