package com.fenterix.clerk.core.jms.client;

import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.core.rest.CoreRestService;
import com.fenterix.clerk.core.rest.client.CoreRestClient;

import java.io.Serializable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for clients that publish JMS messages; destinations come from JMS configurations fetched
 * through CoreRestService, and subclasses supply the business logic.
 */
public abstract class JmsAbstractClient {
	protected static Logger LOG = LoggerFactory.getLogger(JmsAbstractClient.class);

	/**
	 * Fetched on first use by each send method and reused afterwards; the null check and
	 * assignment are not synchronized.
	 */
	private CoreRestService _service;

	/**
	 * Any failure after the argument checks, including JNDI lookup or send errors, is logged and
	 * swallowed, so callers never learn whether the message went out.
	 */
	private void sendJms(String connectionFactoryJndiName, String destinationJndiName, Object message) {
		// These checks run before the try block, so a null argument throws
		// IllegalArgumentException to the caller instead of being logged.
		checkNonNull(connectionFactoryJndiName, "jms connection factory");
		checkNonNull(destinationJndiName, "jms destination name");
		checkNonNull(message, "jms message");

		InitialContext initialContext = null;
		ConnectionFactory connectionFactory = null;
		Session sesion = null;
		Connection conexion = null;
		try {

			initialContext = new InitialContext();

			connectionFactory = (ConnectionFactory) initialContext.lookup(connectionFactoryJndiName);
			// The connection is closed on the success path and again in the finally block, so it
			// does not stay open if anything between here and the close throws.
			conexion = connectionFactory.createConnection();
			// Non-transacted with AUTO_ACKNOWLEDGE, so each send stands on its own and no commit
			// is needed.
			sesion = conexion.createSession(false, Session.AUTO_ACKNOWLEDGE);

			Destination cola = (Destination) initialContext.lookup(destinationJndiName);

			MessageProducer MessageProducer = sesion.createProducer(cola);
			Message jmsMessage = null;
			// A String becomes a TextMessage, and any other Serializable an ObjectMessage.
			// Anything else leaves jmsMessage null, so send fails and the error is only logged.
			if (message instanceof String) {
				jmsMessage = sesion.createTextMessage((String) message);
			} else if (message instanceof Serializable) {
				jmsMessage = sesion.createObjectMessage((Serializable) message);
			}
			MessageProducer.send(jmsMessage);
			LOG.debug("Mensaje jms enviado");
			conexion.close();
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			if (conexion != null) {
				try {
					conexion.close();
				} catch (JMSException e) {
					LOG.error(e.getMessage(), e);
				}
			}
			// The context is closed even on failure; a close error is logged and not rethrown.
			if (initialContext != null) {
				try {
					initialContext.close();
				} catch (NamingException e) {
					LOG.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Sends the message to the topic of the jms configuration with the given name.
	 *
	 * @param jmsConfName
	 *            configuration value
	 * @param message
	 *            the message you want to send
	 */
	protected void sendJmsTopic(String jmsConfName, Object message) {
		// The service is looked up lazily so that it is resolved only when a message is actually
		// sent.
		if (_service == null) {
			_service = CoreRestClient.getCoreService();
		}

		// An unknown name yields a null configuration, which is rejected as an
		// IllegalArgumentException before any JMS work.
		DeclaredJmsObject jmsConf = _service.getDeclaredJmsConfFromName(jmsConfName);
		checkNonNull(jmsConf, "jms declared configuration");

		String connectionFactoryJndiName = jmsConf.getTopicConnectionFactory();
		String destinationJndiName = jmsConf.getTopic();

		sendJms(connectionFactoryJndiName, destinationJndiName, message);
	}

	/**
	 * Sends the message to the topic of the default jms configuration.
	 *
	 * @param message
	 *            the message you want to send
	 */
	protected void sendJmsTopic(Object message) {

		if (_service == null) {
			_service = CoreRestClient.getCoreService();
		}
		// Unlike the named variant, the default configuration is not null-checked, so a missing
		// default surfaces as a NullPointerException here.
		String jmsConfId = _service.getDefaultJmsConfigId();
		DeclaredJmsObject jmsConf = _service.getDeclaredJmsConf(jmsConfId);

		String connectionFactoryJndiName = jmsConf.getTopicConnectionFactory();
		String destinationJndiName = jmsConf.getTopic();

		sendJms(connectionFactoryJndiName, destinationJndiName, message);
	}

	/**
	 * Sends the message to the queue of the jms configuration with the given name.
	 *
	 * @param jmsConfName
	 *            configuration value
	 * @param message
	 *            the message you want to send
	 */
	protected void sendJmsQueue(String jmsConfName, Object message) {
		if (_service == null) {
			_service = CoreRestClient.getCoreService();
		}

		DeclaredJmsObject jmsConf = _service.getDeclaredJmsConfFromName(jmsConfName);
		checkNonNull(jmsConf, "jms declared configuration");

		String connectionFactoryJndiName = jmsConf.getQueueConnectionFactory();
		String destinationJndiName = jmsConf.getQueue();

		sendJms(connectionFactoryJndiName, destinationJndiName, message);
	}

	/**
	 * Sends the message to the queue of the default jms configuration.
	 *
	 * @param message
	 *            the message you want to send
	 */
	protected void sendJmsQueue(Object message) {

		if (_service == null) {
			_service = CoreRestClient.getCoreService();
		}
		// The default configuration is not null-checked, so a missing default ends in a
		// NullPointerException on the next use.
		String jmsConfId = _service.getDefaultJmsConfigId();
		DeclaredJmsObject jmsConf = _service.getDeclaredJmsConf(jmsConfId);

		String connectionFactoryJndiName = jmsConf.getQueueConnectionFactory();
		String destinationJndiName = jmsConf.getQueue();

		sendJms(connectionFactoryJndiName, destinationJndiName, message);
	}

	/**
	 * Returns its argument so it can be used inline; a null value throws IllegalArgumentException
	 * naming the parameter.
	 */
	private <T> T checkNonNull(final T t, final String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null " + pParamName + " not allowed");
		} else {
			return t;
		}
	}

	/**
	 * That's the default business logic to apply when no
	 * configuration value is passed.
	 */
	public abstract void businessLogic();

	/**
	 * That's the business logic to apply when a specific
	 * configuration value is passed.
	 *
	 * @param value
	 *            the configuration value to apply
	 */
	public abstract void businessLogic(String value);
}
