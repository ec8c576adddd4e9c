/*
 * Checks that JMSHelperImpl, once it is an Index listener, can send to the queue and publish to
 * the topic of a connection entry taken from the project's JMS conf. A chain of single-method
 * proxies (Configuration, then WebContext, then Project) hands the helper that conf. An empty
 * index load lets the helper open its connections. A separate JNDI connection then subscribes to
 * the same queue and topic and checks what arrives. Each step depends on the one before it, and
 * the JNDI names must already be bound by setUp.
 */
package com.fenterix.clerk.core.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.groovy.GroovyConfigurationHandler;
import com.fenterix.clerk.conf.service.impl.JmsConfImpl;
import com.fenterix.clerk.psm.IndexImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * JMS sending as the program joins it: JMSHelperImpl listens to the Index, opens the connections of
 * the active project's JMS conf (stored Groovy text read by JmsConfImpl) on LOAD, looking the
 * factories and destinations up in JNDI under the names WEB-INF/jetty-env.xml binds for `mvn jetty:run`
 * (Jetty's JNDI); the broker is the ActiveMQ broker that file starts, reached over vm://.
 */
public class JmsHelperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Applying jetty-env.xml to a throwaway WebAppContext binds the JNDI names and starts the
		// broker before each test; every later lookup depends on it.
		new XmlConfiguration(new File("src/main/webapp/WEB-INF/jetty-env.xml").toURI().toURL()).configure(new WebAppContext());
	}

	@Test
	public void sendAndPublishOnIndexLoad() throws Exception {
		GroovyConfigurationHandler handler = new GroovyConfigurationHandler(tmp.getRoot());
		// The entry id "orders" is the key that send and publish use further down, and both
		// factories share one JNDI name.
		handler.importBrtConfiguration("JMS_CONFIG {\n orders {\n  id = 'orders'\n  name = 'orders'\n"
				+ "  queue_connection_factory = 'jms/ConnectionFactory'\n  topic_connection_factory = 'jms/ConnectionFactory'\n"
				+ "  queue = 'jms/Queue'\n  topic = 'jms/Topic'\n }\n}\n");
		JmsConfImpl jmsConf = new JmsConfImpl("p1", null, handler);
		// An unbound name must make testDestination return false, so the check also proves that
		// the lookup can fail.
		assertTrue("connectivity tests of the admin screen", jmsConf.testConnectionFactory("jms/ConnectionFactory")
				&& jmsConf.testDestination("jms/Queue") && !jmsConf.testDestination("jms/Missing"));
		// Each proxy answers only its one method and throws UnsupportedOperationException, with
		// the method name, for any other call the helper makes.
		Project project = stub(Project.class, "getJmsConf", jmsConf);
		JMSHelperImpl jms = new JMSHelperImpl(stub(Configuration.class, "getWebContext",
				stub(WebContext.class, "getActiveProject", project)));

		IndexImpl index = new IndexImpl();
		index.addListener(jms);
		File psm = tmp.newFolder("psm");
		// An index.json holding no units is enough, because only the LOAD event matters to the
		// helper.
		Files.write(new File(psm, "index.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
		index.load(psm);

		InitialContext ctx = new InitialContext();
		Connection c = ((ConnectionFactory) ctx.lookup("jms/ConnectionFactory")).createConnection();
		// Consumers receive nothing until their connection is started.
		c.start();
		Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageConsumer queue = s.createConsumer((Destination) ctx.lookup("jms/Queue"));
		// Both consumers exist before sending; a topic subscriber created after the publish would
		// miss the message.
		MessageConsumer topic = s.createConsumer((Destination) ctx.lookup("jms/Topic"));
		jms.send("orders", "order 42");
		jms.publish("orders", Collections.singletonMap("total", 42));

		// On timeout receive returns null, so the cast and getText would then fail with a
		// NullPointerException, not an assertion error.
		TextMessage text = (TextMessage) queue.receive(5000);
		MapMessage map = (MapMessage) topic.receive(5000);
		System.out.println("JMS queue got: " + text.getText() + "; topic got total=" + map.getInt("total"));
		assertEquals("order 42", text.getText());
		assertEquals(42, map.getInt("total"));
		c.close();
		index.unload();
	}

	/**
	 * Builds a dynamic proxy that returns answer for every method called method, whatever the
	 * arguments, and throws for any other method.
	 */
	private static <T> T stub(Class<T> type, String method, Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			if (m.getName().equals(method)) {
				return answer;
			}
			throw new UnsupportedOperationException(m.getName());
		}));
	}
}
