package com.fenterix.clerk.core.rest;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.core.rest.util.JaxbIdentifiedObject;
import com.fenterix.clerk.core.rest.util.JaxbObjectList;
import com.fenterix.clerk.core.rest.util.VarMapping;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;

import org.apache.camel.impl.DefaultCamelContext;
import org.apache.cxf.jaxrs.ext.MessageContext;
import org.junit.Test;
import org.picocontainer.DefaultPicoContainer;
import org.zkoss.zk.ui.http.WebManager;

/**
 * CoreRestServiceImpl's calls named by the REST caller, on the application's container (read, as in
 * ClassTableCamelTest, from the ZK web app of the servlet context that CXF's MessageContext gives).
 */
public class CoreRestCallsTest {

	@Test
	public void executeBatchCallsOnlyTheApplicationsComponents() throws Exception {
		StringBuilder held = new StringBuilder();
		DefaultPicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(StringBuilder.class, held);
		CoreRestServiceImpl service = service(pico);
		JaxbObjectList noParams = new JaxbObjectList();
		noParams.setList(new ArrayList<Object>());

		assertEquals(200, service.executeBatch("java.lang.StringBuilder", "append", noParams, "out.csv").getStatus());
		assertEquals("out.csv", held.toString());
		assertEquals(406, service.executeBatch("java.lang.StringBuffer", "append", noParams, "out.csv").getStatus());
	}

	@Test
	public void sendByCamelSendsOnlyToJmsRoutes() throws Exception {
		DefaultCamelContext camel = new DefaultCamelContext();
		camel.start();
		DefaultPicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(camel);
		try {
			assertEquals(406, service(pico).sendByCamel(Arrays.asList(
					new JaxbIdentifiedObject(ActivitiVariables.JMS_MESSAGE, new VarMapping(ActivitiVariables.JMS_MESSAGE, "order 42")),
					new JaxbIdentifiedObject(ActivitiVariables.ROUTE_URI, new VarMapping(ActivitiVariables.ROUTE_URI, "log:orders"))))
					.getStatus());
		} finally {
			camel.stop();
		}
	}

	/** The service as CXF makes it, its MessageContext (@Context) on a servlet context holding pPico. */
	private static CoreRestServiceImpl service(DefaultPicoContainer pPico) throws Exception {
		Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
		ServletContext sc = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
				new Class<?>[] { ServletContext.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getAttribute":
						return attributes.get(a[0]);
					case "setAttribute":
						attributes.put((String) a[0], a[1]);
						return null;
					case "getAttributeNames":
						return Collections.enumeration(attributes.keySet());
					case "getInitParameterNames":
						return Collections.emptyEnumeration();
					case "hashCode":
						return System.identityHashCode(p);
					case "equals":
						return p == a[0];
					default:
						return null;
					}
				});
		new WebManager(sc, "/zkau").getWebApp().setAttribute("pico", pPico);
		CoreRestServiceImpl service = new CoreRestServiceImpl();
		Field mc = CoreRestServiceImpl.class.getDeclaredField("mc");
		mc.setAccessible(true);
		mc.set(service, Proxy.newProxyInstance(MessageContext.class.getClassLoader(), new Class<?>[] { MessageContext.class },
				(p, m, a) -> m.getName().equals("getServletContext") ? sc : null));
		return service;
	}
}
