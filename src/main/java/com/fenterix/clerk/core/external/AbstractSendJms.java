/*
 * Sends a message to a JMS queue or topic indirectly, by asking the core REST service to route it
 * through Camel. sendJms picks the declared JMS configuration, which is the subclass's or else the
 * service's default, and turns it into a Camel jms endpoint URI with getJmsUrl. It then posts the
 * message and that URI as two named variable mappings. Subclasses only decide the configuration id
 * and whether the destination is a topic.
 */
package com.fenterix.clerk.core.external;

import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.core.rest.CoreRestService;
import com.fenterix.clerk.core.rest.client.CoreRestClient;
import com.fenterix.clerk.core.rest.util.JaxbIdentifiedObject;
import com.fenterix.clerk.core.rest.util.VarMapping;

import java.util.ArrayList;
import java.util.Collection;

import javax.jms.Queue;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.ws.rs.core.Response;

import org.activiti.engine.ActivitiException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSendJms {
	/** slf4j logger */
	protected static Logger LOG = LoggerFactory.getLogger(AbstractSendJms.class);

	/**
	 * Sends the message through the core rest service's camel route.
	 */
	protected void sendJms(Object message, String restUrl) throws Exception {
		String declaredJmsConfId = getDeclaredJmsConf();
		CoreRestService service = CoreRestClient.getCoreService(restUrl);
		if (declaredJmsConfId == null) {
			declaredJmsConfId = service.getDefaultJmsConfigId();
		}
		// A null configuration is reported as an ActivitiException instead of being turned into a
		// URI.
		DeclaredJmsObject dmo = service.getDeclaredJmsConf(declaredJmsConfId);
		if (dmo == null) {
			throw new ActivitiException("Not such declared jms configuration found");
		}
		String uri = getJmsUrl(dmo, isTopic());
		Collection<JaxbIdentifiedObject> mappings = new ArrayList<JaxbIdentifiedObject>();
		mappings.add(new JaxbIdentifiedObject(ActivitiVariables.JMS_MESSAGE, new VarMapping(ActivitiVariables.JMS_MESSAGE, message)));
		mappings.add(new JaxbIdentifiedObject(ActivitiVariables.ROUTE_URI, new VarMapping(ActivitiVariables.ROUTE_URI, uri)));
		Response response = service.sendByCamel(mappings);
		// Any status other than 200 OK, other 2xx codes included, counts as a failed send.
		if (response.getStatus() != Response.Status.OK.getStatusCode()) {
			throw new ActivitiException("Impossible to send jms message");
		}
		LOG.debug("Finish send jms");
	}

	/**
	 * Builds the camel jms endpoint uri, or null if the destination lookup fails.
	 */
	public static String getJmsUrl(DeclaredJmsObject dmo, boolean isTopic) {
		StringBuffer sb = new StringBuffer();

		String connectionFactory = null;
		String destinationName = null;
		InitialContext ctx = null;
		// The JNDI lookup turns the configured destination entry into the actual queue or topic
		// name that goes into the URI. Any failure, such as a missing entry or an object of the
		// wrong type, is logged and makes the method return null.
		try {
			ctx = new InitialContext();
			if (isTopic) {
				sb.append("jms:topic:");
				connectionFactory = dmo.getTopicConnectionFactory();
				Topic topic = ((Topic) ctx.lookup(dmo.getTopic()));
				destinationName = topic.getTopicName();
			} else {
				sb.append("jms:queue:");
				connectionFactory = dmo.getQueueConnectionFactory();
				Queue queue = ((Queue) ctx.lookup(dmo.getQueue()));
				destinationName = queue.getQueueName();
			}
		} catch (Exception e) {
			LOG.warn(e.getMessage(), e);
			return null;
		}finally {
			if (ctx != null) {
				try {
					ctx.close();
				} catch (NamingException e) {
					LOG.error(e.getMessage(), e);
				}
			}
		}

		// Example: server srv, queue name orders and factory cf give
		// jms:queue:srv/orders?connectionFactory=cf&disableTimeToLive=true; with no server the
		// srv/ part is left out.
		if (dmo.getJmsServer() != null) {
			sb.append(dmo.getJmsServer());
			sb.append("/");
		}
		sb.append(destinationName);
		sb.append("?connectionFactory=");
		sb.append(connectionFactory);
		sb.append("&disableTimeToLive=true");
		return sb.toString();
	}

	/**
	 * True sends to the configuration's topic through its topic connection factory, false to its
	 * queue.
	 */
	public abstract boolean isTopic();
	/**
	 * Returning null makes sendJms fall back to the REST service's default JMS configuration id.
	 */
	public abstract String getDeclaredJmsConf();
}
