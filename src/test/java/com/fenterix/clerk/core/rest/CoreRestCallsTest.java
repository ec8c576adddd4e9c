/*
 * Both tests wire a CoreRestServiceImpl onto a pico container through ClassTableCamelTest.service
 * and check only the HTTP status each call returns.
 */
package com.fenterix.clerk.core.rest;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.core.rest.util.JaxbIdentifiedObject;
import com.fenterix.clerk.core.rest.util.JaxbObjectList;
import com.fenterix.clerk.core.rest.util.VarMapping;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.camel.impl.DefaultCamelContext;
import org.junit.Test;
import org.picocontainer.DefaultPicoContainer;

/**
 * CoreRestServiceImpl's calls named by the REST caller, on the application's container (as ClassTableCamelTest
 * wires the service).
 */
public class CoreRestCallsTest {

	@Test
	public void executeBatchCallsOnlyTheApplicationsComponents() throws Exception {
		StringBuilder held = new StringBuilder();
		DefaultPicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(StringBuilder.class, held);
		CoreRestServiceImpl service = ClassTableCamelTest.service(pico);
		JaxbObjectList noParams = new JaxbObjectList();
		noParams.setList(new ArrayList<Object>());

		// StringBuilder is registered in the container, so the call runs append on that instance
		// with the file name, leaving held as "out.csv".
		assertEquals(200, service.executeBatch("java.lang.StringBuilder", "append", noParams, "out.csv").getStatus());
		assertEquals("out.csv", held.toString());
		// StringBuffer is not in the container, so the same call is refused with 406.
		assertEquals(406, service.executeBatch("java.lang.StringBuffer", "append", noParams, "out.csv").getStatus());
	}

	@Test
	public void sendByCamelSendsOnlyToJmsRoutes() throws Exception {
		DefaultCamelContext camel = new DefaultCamelContext();
		camel.start();
		DefaultPicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(camel);
		try {
			// The route URI is a log: endpoint rather than a JMS one, so the send is refused with
			// 406.
			assertEquals(406, ClassTableCamelTest.service(pico).sendByCamel(Arrays.asList(
					new JaxbIdentifiedObject(ActivitiVariables.JMS_MESSAGE, new VarMapping(ActivitiVariables.JMS_MESSAGE, "order 42")),
					new JaxbIdentifiedObject(ActivitiVariables.ROUTE_URI, new VarMapping(ActivitiVariables.ROUTE_URI, "log:orders"))))
					.getStatus());
		} finally {
			// Stopped in finally so the Camel context ends even when the assert fails.
			camel.stop();
		}
	}
}
