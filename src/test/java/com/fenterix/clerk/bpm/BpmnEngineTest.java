package com.fenterix.clerk.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.core.bpm.activiti.web.zk.deploy.ZKActivitiDeployer;
import com.fenterix.clerk.jndi.LdapInspectorFactoryImpl;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.persistence.i18n.I18NPersistenceManagerImpl;
import com.fenterix.clerk.persistence.online.OnlinePersistenceManagerImpl;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.sw.parsers.DefaultNamespaceManager;
import com.fenterix.sw.util.UUIDGenerator;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.activiti.engine.ProcessEngine;
import org.apache.camel.impl.DefaultCamelContext;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A PSM folder with one BPMN unit loaded into IndexImpl, with BPMNEngineManagerImpl listening: the
 * LOAD starts ActivitiEngine on the BPMN data source (TEST mode: the IBAP H2 bound under
 * ibap.jndi.ds), ZKActivitiDeployer (no desktop) deploys the unit, an instance is started with a
 * variable and the variable is read back through the engine's task manager; an instance waiting for a
 * mail is signalled by the e-mail route the engine loads for it, one waiting for a JMS message by its JMS route.
 * The project, its BpmnConf and the web context are proxies (the real ones need the JPA
 * configuration DB); the ScriptRunner is a proxy (PageflowBuilderFactory needs the page-flow stack).
 */
public class BpmnEngineTest {

	private static final String BPMN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"http://example.org/bpmn\">\n"
			+ " <process id=\"order\" name=\"Order\" isExecutable=\"true\">\n"
			+ "  <startEvent id=\"start\"/>\n"
			+ "  <sequenceFlow id=\"f1\" sourceRef=\"start\" targetRef=\"approve\"/>\n"
			+ "  <userTask id=\"approve\" name=\"Approve\"/>\n"
			+ "  <sequenceFlow id=\"f2\" sourceRef=\"approve\" targetRef=\"end\"/>\n"
			+ "  <endEvent id=\"end\"/>\n"
			+ " </process>\n"
			+ "</definitions>\n";

	private static final String MAILWAIT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"http://example.org/bpmn\">\n"
			+ " <process id=\"mailwait\" isExecutable=\"true\">\n"
			+ "  <startEvent id=\"start\"/>\n"
			+ "  <sequenceFlow id=\"f1\" sourceRef=\"start\" targetRef=\"waitMail\"/>\n"
			+ "  <receiveTask id=\"waitMail\"/>\n"
			+ "  <sequenceFlow id=\"f2\" sourceRef=\"waitMail\" targetRef=\"end\"/>\n"
			+ "  <endEvent id=\"end\"/>\n"
			+ " </process>\n"
			+ "</definitions>\n";

	/**
	 * One data source object is shared; newManager gives it a new URL for each test.
	 */
	private static final JdbcDataSource H2 = new JdbcDataSource();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BPMNEngineManagerImpl manager;
	private DefaultCamelContext camel;
	private GreenMail mail;

	@After
	public void tearDown() throws Exception {
		if (manager != null) {
			manager.stopBpmnEngine();
		}
		if (camel != null) {
			camel.stop();
		}
		if (mail != null) {
			mail.stop();
		}
	}

	@Test
	public void deploysStartsAndReadsBackAVariable() throws Exception {
		final Project project = PROJECT;
		File psm = psm("order", BPMN);
		IndexImpl index = newManager(new DefaultCamelContext());

		// no engine tables yet: the DDL is Activiti's create script; once the engine runs, none
		assertTrue(manager.getBpmnEngineDDL(project).contains("create table ACT_RU_EXECUTION"));
		index.load(psm);
		assertTrue(manager.isBpmnEngineRunning());
		assertNull(manager.getBpmnEngineDDL(project));

		ZKActivitiDeployer deployer = new ZKActivitiDeployer();
		manager.deploy(deployer);
		// an unchanged unit is not deployed again
		manager.deploy(deployer);
		BPMNEngine engine = manager.getBpmnEngine();
		ProcessEngine activiti = (ProcessEngine) engine.getNativeEngine();
		// One deployment after two deploy calls.
		assertEquals(1, activiti.getRepositoryService().createDeploymentQuery().count());
		assertEquals(Collections.singletonList("order"), engine.getProcessDefinitions(null));

		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("amount", 42);
		engine.startProcessInstance("order", vars);

		String instance = activiti.getRuntimeService().createProcessInstanceQuery().processDefinitionKey("order")
				.singleResult().getId();
		assertEquals(42, engine.getTaskManager().getVariable(instance, "amount"));
		assertEquals("order", engine.getTaskManager().getVariable(instance, ActivitiVariables.PROCESS_ID));
		System.out.println("instance " + instance + " of 'order' waits in "
				+ activiti.getTaskService().createTaskQuery().processInstanceId(instance).singleResult().getName()
				+ " with amount=" + engine.getTaskManager().getVariable(instance, "amount"));
	}

	/**
	 * An instance of start → receiveTask → end started through the engine after the deploy loaded the
	 * routes, waiting for the mail of its subject on a GreenMail POP3 mailbox: a mail with another
	 * subject leaves it waiting, its mail signals it and sets its flag to false.
	 */
	@Test
	public void anInstanceStartedAfterTheDeployIsSignalledByItsMail() throws Exception {
		// dynamicPort picks free ports, so the POP3 URL reads the port back from the server.
		mail = new GreenMail(new ServerSetup[] { new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
				new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_POP3).dynamicPort() });
		// The login and password must match the username and password in the POP3 URL.
		GreenMailUser mailbox = mail.setUser("clerk@localhost", "clerk", "pw");
		mail.start();
		camel = new DefaultCamelContext();
		// Camel is started before the deploy loads the routes into it.
		camel.start();
		newManager(camel).load(psm("mailwait", MAILWAIT));
		manager.deploy(new ZKActivitiDeployer());

		BPMNEngine engine = manager.getBpmnEngine();
		ProcessEngine activiti = (ProcessEngine) engine.getNativeEngine();
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put(ActivitiVariables.RECEIVE_EMAIL_TASK, Boolean.TRUE);
		vars.put(ActivitiVariables.POP3_URL, "pop3://localhost:" + mail.getPop3().getPort()
				+ "?username=clerk&password=pw&consumer.delay=300");
		vars.put(ActivitiVariables.SUBJECT, "ORDER-42");
		engine.startProcessInstance("mailwait", vars);
		String instance = activiti.getRuntimeService().createProcessInstanceQuery().singleResult().getId();

		// "ORDER-43" does not contain the subject "ORDER-42", so this mail must not signal the
		// instance.
		send(mailbox, "Re: ORDER-43 approved");
		// a few polls of the mailbox
		Thread.sleep(1500);
		assertEquals(1, activiti.getRuntimeService().createProcessInstanceQuery().count());
		send(mailbox, "Re: ORDER-42 approved");
		assertEquals(0, runningAfterAWhile(activiti));
		// The SUBJECT variable now holds the subject of the received mail.
		assertEquals("Re: ORDER-42 approved", historic(activiti, instance, ActivitiVariables.SUBJECT));
		assertEquals(Boolean.FALSE, historic(activiti, instance, ActivitiVariables.RECEIVE_EMAIL_TASK));
	}

	/**
	 * The same process waiting for a JMS message on jms/Queue (clerk.queue), the names and broker of
	 * WEB-INF/jetty-env.xml: a message sent before the instance waits, by a connection closed since, signals it.
	 */
	@Test
	public void anInstanceWaitingForJmsIsSignalledByTheQueuedMessage() throws Exception {
		// This binds the JMS names of jetty-env.xml in Jetty's JNDI. It is looked up with Jetty's
		// factory named explicitly, because the system property points at TestJndi.Factory.
		new XmlConfiguration(new File("src/main/webapp/WEB-INF/jetty-env.xml").toURI().toURL()).configure(new WebAppContext());
		InitialContext jetty = new InitialContext(new Hashtable<String, Object>(Collections.singletonMap(
				Context.INITIAL_CONTEXT_FACTORY, "org.eclipse.jetty.jndi.InitialContextFactory")));
		ConnectionFactory factory = (ConnectionFactory) jetty.lookup("jms/ConnectionFactory");
		Destination queue = (Destination) jetty.lookup("jms/Queue");
		camel = new DefaultCamelContext();
		camel.start();
		newManager(camel).load(psm("mailwait", MAILWAIT));
		TestJndi.bind("jms/ConnectionFactory", factory); // Camel's registry is the JNDI of the test
		manager.deploy(new ZKActivitiDeployer());
		javax.jms.Connection connection = factory.createConnection();
		javax.jms.Session session = connection.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
		// The message is queued and the connection closed before the instance starts waiting.
		session.createProducer(queue).send(session.createTextMessage("order 42"));
		connection.close();

		BPMNEngine engine = manager.getBpmnEngine();
		ProcessEngine activiti = (ProcessEngine) engine.getNativeEngine();
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put(ActivitiVariables.RECEIVE_JMS, Boolean.TRUE);
		// connectionFactory names the JNDI entry bound above.
		vars.put(ActivitiVariables.JMS_URL, "jms:queue:clerk.queue?connectionFactory=jms/ConnectionFactory");
		engine.startProcessInstance("mailwait", vars);
		String instance = activiti.getRuntimeService().createProcessInstanceQuery().singleResult().getId();
		assertEquals(0, runningAfterAWhile(activiti));
		assertEquals("order 42", historic(activiti, instance, ActivitiVariables.JMS_MESSAGE));
		assertEquals(Boolean.FALSE, historic(activiti, instance, ActivitiVariables.RECEIVE_JMS));
	}

	/** A PSM folder whose index holds one BPMN_WF unit pId. */
	private File psm(String pId, String pBpmn) throws Exception {
		// psm is called once per test, since newFolder fails on an existing folder.
		File psm = tmp.newFolder("psm");
		Files.write(new File(psm, pId + ".bpmn20.xml").toPath(), pBpmn.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(psm, "index.json").toPath(), ("{\"" + pId + "\":{\"name\":\"" + pId + "\",\"type\":\"BPMN_WF\","
				+ "\"ts\":1000,\"path\":\"" + pId + ".bpmn20.xml\"}}").getBytes(StandardCharsets.UTF_8));
		return psm;
	}

	/** BPMNEngineManagerImpl on a fresh IBAP H2 (bound under ibap.jndi.ds), as the start joins it; its index. */
	private IndexImpl newManager(DefaultCamelContext pCamel) throws Exception {
		TestJndi.bind("java:comp/env/jdbc/ibap", H2);
		// The nanoTime name gives each manager an empty database, and DB_CLOSE_DELAY=-1 keeps it
		// alive between connections.
		H2.setURL("jdbc:h2:mem:bpmn" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
		final WebContext webContext = stub(WebContext.class);
		Configuration conf = new Configuration() {
			public WebContext getWebContext() {
				return webContext;
			}
			public javax.servlet.ServletContext getServletContext() {
				// A null servlet context.
				return null;
			}
		};
		IndexImpl index = new IndexImpl();
		ProjectDataSourceProvider dsp = new ProjectDataSourceProvider();
		dsp.setProject(PROJECT);
		CorePersistenceManagerImpl cpm = new CorePersistenceManagerImpl(dsp, new DefaultNamespaceManager(), index,
				new UUIDGenerator());
		manager = new BPMNEngineManagerImpl(conf, index, stub(ScriptRunner.class), pCamel,
				new I18NPersistenceManagerImpl(cpm), cpm, new OnlinePersistenceManagerImpl(cpm, new UUIDGenerator(),
						new DefaultNamespaceManager(), index, null), new LdapInspectorFactoryImpl(conf), dsp);
		// The listener is added once the manager exists, so the LOAD that index.load fires reaches
		// it.
		index.addListener(manager);
		return index;
	}

	private static void send(GreenMailUser pMailbox, String pSubject) throws Exception {
		MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
		message.setFrom(new InternetAddress("boss@localhost"));
		message.setSubject(pSubject);
		message.setText("ok");
		pMailbox.deliver(message);
	}

	/** The number of running instances once none is left, or after 20 s. */
	private static long runningAfterAWhile(ProcessEngine pActiviti) throws InterruptedException {
		// The loop checks every 200 ms for up to 20 s, then returns the count so the assertion
		// shows what is left.
		long until = System.currentTimeMillis() + 20000;
		while (pActiviti.getRuntimeService().createProcessInstanceQuery().count() > 0
				&& System.currentTimeMillis() < until) {
			Thread.sleep(200);
		}
		return pActiviti.getRuntimeService().createProcessInstanceQuery().count();
	}

	private static Object historic(ProcessEngine pActiviti, String pInstance, String pName) {
		return pActiviti.getHistoryService().createHistoricVariableInstanceQuery().processInstanceId(pInstance)
				.variableName(pName).singleResult().getValue();
	}

	/**
	 * Project "sample" whose BpmnConf asks for the Activiti engine (INCITA_ACT); a web context whose
	 * active project it is. Other members answer proxies or null.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getName":
				return "sample";
			case "getBPMNEngine":
				return "INCITA_ACT";
			case "isBPMNEngineNeeded":
			case "hasActiveProject":
				return Boolean.TRUE;
			case "getActiveProject":
				return PROJECT;
			case "hashCode":
				// hashCode and equals follow identity; the default branch would return null for an
				// int and fail on unboxing.
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			default:
				// Interface return types get nested stubs and boolean gets false; any other type
				// gets null, which a primitive return would reject.
				return method.getReturnType().isInterface() ? stub(method.getReturnType())
						: method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
	}

	/**
	 * This is declared last, and stub's handler reads it only when a method is called, after the
	 * class has initialised.
	 */
	private static final Project PROJECT = stub(Project.class);
}
