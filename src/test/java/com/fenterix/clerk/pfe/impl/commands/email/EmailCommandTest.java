/*
 * Starts a GreenMail SMTP server for each test and feeds SendEmail a mail configuration whose
 * account points at that server. SendEmail reaches that configuration through the page-flow
 * context: its pico supplies Configuration, whose WebContext gives the active Project, whose
 * getMailConf gives the MailConfImpl. Every link in that chain is a java.lang.reflect.Proxy built
 * by stub that answers one method only. The test checks that exactly one message arrives with the
 * mapped subject and body.
 */
package com.fenterix.clerk.pfe.impl.commands.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.groovy.GroovyConfigurationHandler;
import com.fenterix.clerk.conf.service.impl.MailConfImpl;
import com.fenterix.clerk.pfe.api.PageflowContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.lang.reflect.Proxy;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.picocontainer.DefaultPicoContainer;

/**
 * The page-flow command SendEmail (the program's mail sender): the account named by its "host"
 * mapping is read from the active project's mail conf (stored Groovy text read by MailConfImpl) and
 * the message goes over authenticated SMTP to a GreenMail server on localhost.
 */
public class EmailCommandTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail server;

	@Before
	public void setUp() {
		// Port 0 with dynamicPort lets the server take a free port. The configuration text reads
		// the real port back through getSmtp().getPort().
		server = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		// The login and password registered here are the user and password written into the smtp1
		// account below, so authenticated SMTP succeeds.
		server.setUser("sender@example.com", "sender", "pw");
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void sendsThroughDeclaredAccount() throws Exception {
		GroovyConfigurationHandler handler = new GroovyConfigurationHandler(tmp.getRoot());
		// The account block is named and identified smtp1, which is the value the MAIL_ACCOUNT_ID
		// mapping uses. ssl and tls are false because the server speaks plain SMTP.
		handler.importBrtConfiguration("MAIL_CONFIG {\n smtp1 {\n  id = 'smtp1'\n  name = 'smtp1'\n  hostname = 'localhost'\n"
				+ "  port = " + server.getSmtp().getPort() + "\n  user = 'sender'\n  password = 'pw'\n  ssl = false\n"
				+ "  tls = false\n  protocol = 'SMTP'\n }\n}\n");
		// Each proxy answers only the one getter named, so this nesting is the only path SendEmail
		// can take to the mail conf.
		Project project = stub(Project.class, "getMailConf", new MailConfImpl("p1", null, handler));
		Configuration conf = stub(Configuration.class, "getWebContext", stub(WebContext.class, "getActiveProject", project));
		DefaultPicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(Configuration.class, conf);

		SendEmail cmd = new SendEmail();
		cmd.setMapping(SendEmail.MAIL_ACCOUNT_ID, "smtp1");
		cmd.setMapping(SendEmail.FROM, "sender@example.com");
		cmd.setMapping(SendEmail.TO, "boss@example.com");
		cmd.setMapping(SendEmail.SUBJECT, "Weekly report");
		cmd.setMapping(SendEmail.BODY, "All fine");
		// The context proxy answers only getPico, so SendEmail reaches Configuration solely
		// through this container.
		assertEquals(true, cmd.execute(stub(PageflowContext.class, "getPico", pico)));

		// got[0] is read before the length assertion, so an empty array fails here with an index
		// error rather than at the count check.
		MimeMessage[] got = server.getReceivedMessages();
		System.out.println("SendEmail: " + got.length + " message(s), subject=" + got[0].getSubject() + ", to="
				+ got[0].getAllRecipients()[0]);
		assertEquals(1, got.length);
		assertEquals("Weekly report", got[0].getSubject());
		assertTrue(GreenMailUtil.getBody(got[0]).contains("All fine"));
	}

	/**
	 * The proxy returns answer for the named method and throws UnsupportedOperationException for
	 * every other call, including toString, equals and hashCode. Any call beyond the expected one
	 * therefore makes the test fail with the name of that method.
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
