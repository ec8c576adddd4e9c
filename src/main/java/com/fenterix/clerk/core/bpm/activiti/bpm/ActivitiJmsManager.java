package com.fenterix.clerk.core.bpm.activiti.bpm;

import com.fenterix.clerk.bpm.BPMNJmsManager;
import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.bpm.activiti.ReceiveJmsInterface;
import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.core.external.AbstractSendJms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.runtime.Execution;
import org.apache.camel.Exchange;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JMS routes of an {@link ActivitiEngine}: start routes of the processes started by a JMS message
 * ({@link ReceiveJmsInterface} handlers) and receive routes of the executions waiting for one
 * (variables RECEIVE_JMS, JMS_URL or JMS_TOPIC, JMS_ID).
 */
public class ActivitiJmsManager implements BPMNJmsManager {

	private static final Logger LOG = LoggerFactory.getLogger(ActivitiJmsManager.class);

	private final ActivitiCamelManager _camelManager;

	public ActivitiJmsManager(ActivitiCamelManager pCamelManager) {
		_camelManager = pCamelManager;
	}

	/**
	 * Adds, not started, a route for each execution waiting for a JMS message (of the process
	 * instance pSubjectId only, when given).
	 * @return TRUE: the ids of the routes added; FALSE: the errors met
	 */
	@Override
	public Map<Boolean, List<String>> loadReceiveRoutes(String pSubjectId) throws Exception {
		// Both keys are always present, so callers can read either list without a null check, even
		// when no execution matches.
		Map<Boolean, List<String>> result = new HashMap<Boolean, List<String>>();
		result.put(Boolean.TRUE, new ArrayList<String>());
		result.put(Boolean.FALSE, new ArrayList<String>());
		ProcessEngine engine = _camelManager.getEngine();
		org.activiti.engine.runtime.ExecutionQuery query = engine.getRuntimeService().createExecutionQuery()
				.variableValueEquals(ActivitiVariables.RECEIVE_JMS, Boolean.TRUE);
		if (pSubjectId != null) {
			query.processInstanceId(pSubjectId);
		}
		for (Execution execution : query.list()) {
			Map<String, Object> vars = engine.getRuntimeService().getVariables(execution.getId());
			Object routeId = vars.get(ActivitiVariables.JMS_ID);
			// Without JMS_ID the route id is derived from the execution, e.g. execution "42" gives
			// route "jms-42".
			String id = routeId != null ? routeId.toString() : "jms-" + execution.getId();
			Object url = vars.get(ActivitiVariables.JMS_URL);
			// JMS_URL wins over JMS_TOPIC; the topic is used only when no URL is set, e.g. topic
			// "orders" gives "jms:topic:orders".
			if (url == null && vars.get(ActivitiVariables.JMS_TOPIC) != null) {
				url = "jms:topic:" + vars.get(ActivitiVariables.JMS_TOPIC);
			}
			try {
				// A missing URL is reported for this execution only; the loop goes on with the
				// others.
				if (url == null) {
					throw new IllegalStateException("no " + ActivitiVariables.JMS_URL + " variable");
				}
				// Routes are added stopped (false) and started later one by one through
				// addJmsRoute; jmsVars(null) lets any message through.
				_camelManager.addRoute(id, url.toString(), _camelManager.signalProcessor(execution.getId(), id,
						ActivitiVariables.RECEIVE_JMS, jmsVars(null)), false);
				result.get(Boolean.TRUE).add(id);
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				result.get(Boolean.FALSE).add("Execution " + execution.getId() + ", route " + id + ": " + e.getMessage());
			}
		}
		return result;
	}

	/**
	 * (Re)loads the start routes of process pSub from its ReceiveJmsInterface handlers: a route from
	 * the queue (or else the topic) of the declared JMS object.
	 * @return the errors met
	 */
	@Override
	public List<String> updateStartProcessHandler(String pSub) throws Exception {
		List<String> errors = new ArrayList<String>();
		int n = 0;
		for (ReceiveJmsInterface handler : _camelManager.getStartHandlers(pSub, ReceiveJmsInterface.class)) {
			// The counter advances before the configuration check, so a skipped handler still uses
			// up its number, e.g. the third handler of process "p" is always "jms-start-p-2".
			String routeId = "jms-start-" + pSub + "-" + (n++);
			DeclaredJmsObject jms = _camelManager.getProject().getJmsConf().get(handler.getDeclaredJmsConf());
			if (jms == null) {
				errors.add(pSub + ": declared JMS object '" + handler.getDeclaredJmsConf() + "' not found");
				continue;
			}
			final String jmsId = jms.getId();
			final ActivitiCamelManager.VarsFromExchange vars = jmsVars(handler.getMessage());
			try {
				// The topic is used when the declared object has no queue, or an empty one.
				final String uri = AbstractSendJms.getJmsUrl(jms, jms.getQueue() == null || jms.getQueue().isEmpty());
				_camelManager.addRoute(routeId, uri, _camelManager.startProcessProcessor(pSub,
						new ActivitiCamelManager.VarsFromExchange() {
							@Override
							public boolean fill(Exchange pExchange, Map<String, Object> pVars) throws Exception {
								// These two are put before the handler's own variables, and the
								// handler's result is returned as is, so a message the handler
								// rejects still gives false.
								pVars.put(ActivitiVariables.DECLARED_JMS_ID, jmsId);
								pVars.put(ActivitiVariables.DESTINATION_NAME, uri);
								return vars.fill(pExchange, pVars);
							}
						}), true);
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				errors.add(pSub + ": " + e.getMessage());
			}
		}
		return errors;
	}

	/**
	 * Starts the route pRouteId added by loadReceiveRoutes.
	 */
	@Override
	public void addJmsRoute(String pRouteId) {
		_camelManager.startRoute(pRouteId);
	}

	/**
	 * Takes a message whose text contains pMessage (when given) and puts its text in JMS_MESSAGE.
	 */
	private static ActivitiCamelManager.VarsFromExchange jmsVars(final String pMessage) {
		return new ActivitiCamelManager.VarsFromExchange() {
			@Override
			public boolean fill(Exchange pExchange, Map<String, Object> pVars) throws Exception {
				String body = pExchange.getIn().getBody(String.class);
				// A null or empty filter accepts every message; a null body fails any non-empty
				// filter.
				if (pMessage != null && !pMessage.isEmpty() && (body == null || !body.contains(pMessage))) {
					return false;
				}
				pVars.put(ActivitiVariables.JMS_MESSAGE, body);
				return true;
			}
		};
	}
}
