package com.fenterix.clerk.core.external;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.groovy.GroovyConfigurationHandler;
import com.fenterix.clerk.conf.service.impl.JmsConfImpl;
import com.fenterix.clerk.core.rest.CoreRestServiceImpl;
import com.fenterix.clerk.pfe.api.ScriptRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.apache.camel.impl.DefaultCamelContext;
import org.apache.cxf.jaxrs.servlet.CXFNonSpringJaxrsServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.picocontainer.DefaultPicoContainer;
import org.zkoss.zk.ui.http.WebManager;

/**
 * The batch command SendJmsMapping as a job runs it: it asks CoreRestServiceImpl (CXF's servlet at /cxf/*, as in
 * web.xml, on a Jetty of a free localhost port) for the declared JMS object of the README's JMS_CONFIG and sends the
 * message variable to its sendByCamel, which routes it through the application's DefaultCamelContext to
 * jms:queue:clerk.queue?connectionFactory=jms/ConnectionFactory; the names are those WEB-INF/jetty-env.xml binds
 * (Jetty's JNDI, which is also Camel's registry), the broker its ActiveMQ vm:// broker.
 */
public class SendJmsMappingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void messageVariableArrivesOnTheQueue() throws Exception {
		System.setProperty("org.apache.cxf.useSpringClassHelpers", "false"); // as ClerkStartListener does
		// Applying jetty-env.xml to a throwaway WebAppContext binds the JNDI names
		// (jms/ConnectionFactory, jms/Queue) that the lookups below and Camel's route resolve. It
		// has to run before those lookups.
		new XmlConfiguration(new File("src/main/webapp/WEB-INF/jetty-env.xml").toURI().toURL()).configure(new WebAppContext());
		GroovyConfigurationHandler handler = new GroovyConfigurationHandler(tmp.getRoot());
		// This declares JMS object "demo", the id SendJmsMapping is given below. Both of its
		// factories name the one JNDI connection factory.
		handler.importBrtConfiguration("JMS_CONFIG {\n demo { id = 'demo'; name = 'demo'\n"
				+ "  queue_connection_factory = 'jms/ConnectionFactory'; topic_connection_factory = 'jms/ConnectionFactory'\n"
				+ "  queue = 'jms/Queue'; topic = 'jms/Topic' }\n}\n");
		// The stub answers only getJmsConf; every other Project method returns null.
		Project project = stub(Project.class, "getJmsConf", new JmsConfImpl("p1", null, handler));
		Configuration conf = stub(Configuration.class, "getWebContext", stub(WebContext.class, "getActiveProject", project));

		// the application's container as the start listener fills it, in the ZK web app of the servlet context
		DefaultCamelContext camel = new DefaultCamelContext();
		camel.start();
		DefaultPicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(Configuration.class, conf);
		pico.addComponent(camel);
		// Port 0 takes a free port; the real one is read from the connector after start().
		Server jetty = new Server(0);
		ServletContextHandler web = new ServletContextHandler();
		ServletHolder cxf = web.addServlet(CXFNonSpringJaxrsServlet.class, "/cxf/*");
		cxf.setInitParameter("jaxrs.serviceClasses", CoreRestServiceImpl.class.getName());
		jetty.setHandler(web);
		jetty.start();
		// The container holds the Configuration, which leads to the stubbed project's JMS object,
		// and the started Camel context the service routes through.
		new WebManager(web.getServletContext(), "/zkau").getWebApp().setAttribute("pico", pico);

		InitialContext ctx = new InitialContext();
		Connection c = ((ConnectionFactory) ctx.lookup("jms/ConnectionFactory")).createConnection();
		try {
			// A JMS connection delivers nothing to consumers until it is started.
			c.start();
			MessageConsumer queue = c.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer((Destination) ctx.lookup("jms/Queue"));
			JavaService javaService = new JavaService();
			javaService.setParameters(Collections.<String, Object>singletonMap("varScript", "vars"));
			// Any run call answers this map, so the job's "message" variable holds "order 42".
			javaService.setScriptRunner(stub(ScriptRunner.class, "run", Collections.singletonMap("message", "order 42")));
			javaService.initVars(Collections.emptyMap());
			String url = "http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
			// "demo" is the JMS object id and "message" the variable sent; the remaining arguments
			// are unused here.
			new SendJmsMapping("demo", false, "message", url).execute(null, javaService, null, null, 0, null);

			// receive waits up to five seconds and returns null on timeout, so a lost message
			// fails on getText instead of hanging.
			TextMessage got = (TextMessage) queue.receive(5000);
			assertEquals("order 42", got.getText());
		} finally {
			c.close();
			jetty.stop();
			camel.stop();
		}
	}

	/** An interface stand-in answering pMethod with pAnswer, anything else with null. */
	private static <T> T stub(Class<T> pType, String pMethod, Object pAnswer) {
		// Any method with pMethod's name answers pAnswer, whatever its arguments.
		return pType.cast(Proxy.newProxyInstance(pType.getClassLoader(), new Class<?>[] { pType },
				(p, m, a) -> m.getName().equals(pMethod) ? pAnswer : null));
	}
}
