/*
 * Ties incoming email to Activiti processes through Camel POP3 routes. loadReceiveRoutes finds
 * executions flagged as waiting for an email and adds one route per execution. Each route's
 * processor comes from signalProcessor, and addPop3Route later starts a route by its id.
 * updateStartProcessHandler adds one route per ReceiveEmailInterface handler of a process, with a
 * processor from startProcessProcessor. Both kinds filter and read messages through emailVars,
 * whose fill returns false to reject a message. isValidPop3Route is a separate JavaMail login
 * check.
 */
package com.fenterix.clerk.core.bpm.activiti.bpm;

import com.fenterix.clerk.bpm.BPMNEmailManager;
import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.bpm.activiti.ReceiveEmailInterface;
import com.fenterix.clerk.mail.DeclaredMailObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.Store;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.runtime.Execution;
import org.apache.camel.Exchange;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * POP3 routes of an {@link ActivitiEngine}: start routes of the processes started by an email
 * ({@link ReceiveEmailInterface} handlers) and receive routes of the executions waiting for one
 * (variables RECEIVE_EMAIL_TASK, POP3_URL, POP3_ID, FROM, SUBJECT).
 */
public class ActivitiEmailManager implements BPMNEmailManager {

	private static final Logger LOG = LoggerFactory.getLogger(ActivitiEmailManager.class);

	private final ActivitiCamelManager _camelManager;

	public ActivitiEmailManager(ActivitiCamelManager pCamelManager) {
		_camelManager = pCamelManager;
	}

	/**
	 * Adds, not started, a route for each execution waiting for an email (of the process instance
	 * pSubjectId only, when given).
	 * @return TRUE: the ids of the routes added; FALSE: the errors met
	 */
	@Override
	public Map<Boolean, List<String>> loadReceiveRoutes(String pSubjectId) throws Exception {
		// Both keys are filled up front, so callers can read either list without a null check,
		// even when no execution matches.
		Map<Boolean, List<String>> result = new HashMap<Boolean, List<String>>();
		result.put(Boolean.TRUE, new ArrayList<String>());
		result.put(Boolean.FALSE, new ArrayList<String>());
		ProcessEngine engine = _camelManager.getEngine();
		org.activiti.engine.runtime.ExecutionQuery query = engine.getRuntimeService().createExecutionQuery()
				.variableValueEquals(ActivitiVariables.RECEIVE_EMAIL_TASK, Boolean.TRUE);
		if (pSubjectId != null) {
			query.processInstanceId(pSubjectId);
		}
		for (Execution execution : query.list()) {
			Map<String, Object> vars = engine.getRuntimeService().getVariables(execution.getId());
			Object routeId = vars.get(ActivitiVariables.POP3_ID);
			// Without a POP3_ID variable the id is derived from the execution; for example,
			// execution 42 gets route id "pop3-42".
			String id = routeId != null ? routeId.toString() : "pop3-" + execution.getId();
			Object url = vars.get(ActivitiVariables.POP3_URL);
			try {
				// A missing URL is recorded as an error for this execution only, and the loop goes
				// on with the others.
				if (url == null) {
					throw new IllegalStateException("no " + ActivitiVariables.POP3_URL + " variable");
				}
				// The final false leaves the route added but not started, per the method's
				// javadoc, until addPop3Route is called with this id.
				_camelManager.addRoute(id, url.toString(), _camelManager.signalProcessor(execution.getId(), id,
						ActivitiVariables.RECEIVE_EMAIL_TASK,
						emailVars(str(vars.get(ActivitiVariables.FROM)), str(vars.get(ActivitiVariables.SUBJECT)))),
						false);
				result.get(Boolean.TRUE).add(id);
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				result.get(Boolean.FALSE).add("Execution " + execution.getId() + ", route " + id + ": " + e.getMessage());
			}
		}
		return result;
	}

	/**
	 * (Re)loads the start routes of process pSub from its ReceiveEmailInterface handlers.
	 * @return the errors met
	 */
	@Override
	public List<String> updateStartProcessHandler(String pSub) {
		List<String> errors = new ArrayList<String>();
		try {
			int n = 0;
			// n grows for every handler, including one skipped below for a missing host, so the
			// indices keep their positions; process "invoice" gets "pop3-start-invoice-0", then
			// "-1".
			for (ReceiveEmailInterface handler : _camelManager.getStartHandlers(pSub, ReceiveEmailInterface.class)) {
				String routeId = "pop3-start-" + pSub + "-" + (n++);
				DeclaredMailObject host = _camelManager.getProject().getMailConf().get(handler.getDeclaredMailHost());
				if (host == null) {
					errors.add(pSub + ": declared mail host '" + handler.getDeclaredMailHost() + "' not found");
					continue;
				}
				final String mailId = host.getId();
				final VarsFromMail vars = emailVars(handler.getFrom(), handler.getSubject());
				// parseBoolean gives false for null and for any text other than "true", ignoring
				// case.
				final boolean html = Boolean.parseBoolean(handler.getHtml());
				_camelManager.addRoute(routeId, pop3Uri(host), _camelManager.startProcessProcessor(pSub,
						new ActivitiCamelManager.VarsFromExchange() {
							@Override
							public boolean fill(Exchange pExchange, Map<String, Object> pVars) throws Exception {
								// These two values go in before the email filter runs, and
								// vars.fill may still reject the message by returning false.
								pVars.put(ActivitiVariables.DECLARED_MAIL_ID, mailId);
								pVars.put(ActivitiVariables.HTML, html);
								return vars.fill(pExchange, pVars);
							}
						}), true);
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			errors.add(pSub + ": " + e.getMessage());
		}
		return errors;
	}

	/**
	 * Starts the route pRouteId added by loadReceiveRoutes.
	 */
	@Override
	public void addPop3Route(String pRouteId) {
		_camelManager.startRoute(pRouteId);
	}

	/**
	 * Tells whether the POP3 server takes the user and password.
	 */
	@Override
	public boolean isValidPop3Route(String pPop3Host, String pMailUser, String pMailPassword, int pMailPort,
			boolean useSSL) {
		try {
			// The empty Properties only matter for the store protocol; the host, port and
			// credentials are all passed to connect.
			Store store = Session.getInstance(new Properties()).getStore(useSSL ? "pop3s" : "pop3");
			store.connect(pPop3Host, pMailPort, pMailUser, pMailPassword);
			store.close();
			return true;
		} catch (Exception e) {
			// The log names the user, host and port, but not the password.
			LOG.warn("POP3 {}@{}:{} not valid: {}", pMailUser, pPop3Host, pMailPort, e.getMessage());
			return false;
		}
	}

	private static String pop3Uri(DeclaredMailObject pHost) throws UnsupportedEncodingException {
		// The user is URL-encoded, while RAW(...) makes Camel take the password exactly as
		// written; delete=false keeps messages on the server, and unseen=true reads only unseen
		// ones.
		return (pHost.isSsl() ? "pop3s" : "pop3") + "://" + pHost.getHostname() + ":" + pHost.getPort()
				+ "?username=" + URLEncoder.encode(pHost.getUser(), "UTF-8") + "&password=RAW("
				+ pHost.getPassword() + ")&delete=false&unseen=true";
	}

	/**
	 * Takes a message whose sender and subject contain pFrom and pSubject (when given), and reads its
	 * sender, subject, body and attachments into the variables.
	 */
	private static VarsFromMail emailVars(final String pFrom, final String pSubject) {
		return new VarsFromMail() {
			@Override
			public boolean fill(Exchange pExchange, Map<String, Object> pVars) throws Exception {
				String from = pExchange.getIn().getHeader("From", String.class);
				String subject = pExchange.getIn().getHeader("Subject", String.class);
				// A null or empty filter accepts any header, while a set filter also rejects a
				// message that lacks the header; for example, pFrom "billing" with no From header
				// returns false.
				if ((pFrom != null && !pFrom.isEmpty() && (from == null || !from.contains(pFrom)))
						|| (pSubject != null && !pSubject.isEmpty() && (subject == null || !subject.contains(pSubject)))) {
					return false;
				}
				pVars.put(ActivitiVariables.FROM, from);
				pVars.put(ActivitiVariables.SUBJECT, subject);
				pVars.put(ActivitiVariables.BODY, pExchange.getIn().getBody(String.class));
				// The attachment names are copied into a new list before being stored as a
				// variable.
				pVars.put(ActivitiVariables.ATTACHMENTS, new ArrayList<String>(pExchange.getIn().getAttachmentNames()));
				return true;
			}
		};
	}

	private static String str(Object pValue) {
		return pValue == null ? null : pValue.toString();
	}

	/**
	 * Has no members of its own and only gives emailVars' result type a name.
	 */
	private interface VarsFromMail extends ActivitiCamelManager.VarsFromExchange {
	}
}
