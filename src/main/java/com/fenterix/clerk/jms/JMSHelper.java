/*
 * Sends objects to a path or publishes them to a topic. init, reset and restart manage the
 * connection, and restart takes a connection factory name. send and publish declare
 * NamingException alongside JMSException.
 */
package com.fenterix.clerk.jms;

import javax.jms.JMSException;
import javax.naming.NamingException;

public interface JMSHelper {

	public void send(String path, Object obj) throws JMSException, NamingException;
	
	public void publish(String topic, Object obj) throws JMSException, NamingException;
	
	public void restart(String connectionFactory) throws Exception;
	
	public void reset();
	
	void init();
	
}
