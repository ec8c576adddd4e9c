package com.fenterix.clerk.core.bpm.activiti.bpm;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.bpm.BPMNEngine;
import com.fenterix.clerk.bpm.BPMNEngineManagerImpl;
import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.core.bpm.activiti.web.zk.deploy.ZKActivitiDeployer;
import com.fenterix.clerk.jndi.LdapInspectorFactoryImpl;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.activiti.engine.ProcessEngine;
import org.apache.camel.impl.DefaultCamelContext;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The engine as the start makes it (index LOAD, then a deploy, which loads the routes), then an
 * instance of start → receiveTask → end started through the engine, waiting for the mail of its
 * subject on a GreenMail POP3 mailbox: a mail with another subject leaves it waiting, its mail
 * signals it.
 */
public class ReceiveEmailRouteTest {

	private static final String BPMN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"http://example.org/bpmn\">\n"
			+ " <process id=\"mailwait\" isExecutable=\"true\">\n"
			+ "  <startEvent id=\"start\"/>\n"
			+ "  <sequenceFlow id=\"f1\" sourceRef=\"start\" targetRef=\"waitMail\"/>\n"
			+ "  <receiveTask id=\"waitMail\"/>\n"
			+ "  <sequenceFlow id=\"f2\" sourceRef=\"waitMail\" targetRef=\"end\"/>\n"
			+ "  <endEvent id=\"end\"/>\n"
			+ " </process>\n"
			+ "</definitions>\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BPMNEngineManagerImpl manager;
	private DefaultCamelContext camel;
	private GreenMail mail;
	private GreenMailUser mailbox;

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
	public void anInstanceStartedAfterTheDeployIsSignalledByItsMail() throws Exception {
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:mailwait" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
		TestJndi.bind("java:comp/env/jdbc/ibap", h2);
		mail = new GreenMail(new ServerSetup[] { new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
				new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_POP3).dynamicPort() });
		mailbox = mail.setUser("clerk@localhost", "clerk", "pw");
		mail.start();

		File psm = tmp.newFolder("psm");
		Files.write(new File(psm, "mailwait.bpmn20.xml").toPath(), BPMN.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(psm, "index.json").toPath(), ("{\"mailwait\":{\"name\":\"mailwait\",\"type\":\"BPMN_WF\","
				+ "\"ts\":1000,\"path\":\"mailwait.bpmn20.xml\"}}").getBytes(StandardCharsets.UTF_8));
		final WebContext webContext = stub(WebContext.class);
		Configuration conf = new Configuration() {
			public WebContext getWebContext() {
				return webContext;
			}
			public javax.servlet.ServletContext getServletContext() {
				return null;
			}
		};
		IndexImpl index = new IndexImpl();
		ProjectDataSourceProvider dsp = new ProjectDataSourceProvider();
		dsp.setProject(PROJECT);
		CorePersistenceManagerImpl cpm = new CorePersistenceManagerImpl(dsp, new DefaultNamespaceManager(), index,
				new UUIDGenerator());
		camel = new DefaultCamelContext();
		camel.start();
		manager = new BPMNEngineManagerImpl(conf, index, stub(ScriptRunner.class), camel, null, cpm,
				new OnlinePersistenceManagerImpl(cpm, new UUIDGenerator(), new DefaultNamespaceManager(), index, null),
				new LdapInspectorFactoryImpl(conf), dsp);
		index.addListener(manager);
		index.load(psm);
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

		send("Re: ORDER-43 approved");
		// a few polls of the mailbox
		Thread.sleep(1500);
		assertEquals(1, activiti.getRuntimeService().createProcessInstanceQuery().count());
		send("Re: ORDER-42 approved");
		long until = System.currentTimeMillis() + 20000;
		while (activiti.getRuntimeService().createProcessInstanceQuery().count() > 0
				&& System.currentTimeMillis() < until) {
			Thread.sleep(200);
		}
		assertEquals(0, activiti.getRuntimeService().createProcessInstanceQuery().count());
		assertEquals("Re: ORDER-42 approved", historic(activiti, instance, ActivitiVariables.SUBJECT));
		assertEquals(Boolean.FALSE, historic(activiti, instance, ActivitiVariables.RECEIVE_EMAIL_TASK));
		System.out.println("instance " + instance + " waited through 'Re: ORDER-43 approved' and ended by the mail '"
				+ historic(activiti, instance, ActivitiVariables.SUBJECT) + "'");
	}

	private void send(String pSubject) throws Exception {
		MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
		message.setFrom(new InternetAddress("boss@localhost"));
		message.setSubject(pSubject);
		message.setText("ok");
		mailbox.deliver(message);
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
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			default:
				return method.getReturnType().isInterface() ? stub(method.getReturnType())
						: method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
	}

	private static final Project PROJECT = stub(Project.class);
}
