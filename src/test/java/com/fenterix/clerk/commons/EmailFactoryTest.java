/*
 * Sends one mail through EmailFactory to a GreenMail SMTP server, which is started on a free
 * localhost port before each test and stopped after it, then reads the single received message
 * back from that server. The test drives the factory in the order its calls are written: SMTP
 * settings, startSession, startMsg, header fields, the text body and two attachments, and finally
 * sendMsg.
 */
package com.fenterix.clerk.commons;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * EmailFactory as its own usage note shows: a session, a message with a text body, a stream
 * attachment and a file attachment, sent over authenticated SMTP to a GreenMail server on localhost.
 */
public class EmailFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail server;

	@Before
	public void setUp() {
		server = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		// The login and password match those given to the factory, and mail.smtp.auth is set to
		// true below, so the server checks them.
		server.setUser("sender@example.com", "sender", "pw");
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void sendsTextAndAttachments() throws Exception {
		File file = tmp.newFile("report.csv");
		Files.write(file.toPath(), "a;b\n1;2\n".getBytes(StandardCharsets.UTF_8));

		EmailFactory ef = new EmailFactory();
		ef.setSmtpServer("localhost");
		ef.setUsername("sender");
		ef.setPassword("pw");
		// The port is known only after the server has started, so it is passed in as a mail
		// property.
		ef.setProperty("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
		ef.setProperty("mail.smtp.auth", "true");
		ef.startSession();
		ef.startMsg();
		// The subject has non-ASCII letters and must come back unchanged after the round trip
		// through the server.
		ef.setSubject("Informe de ñandúes");
		ef.setFrom("sender@example.com");
		ef.addRecipient("boss@example.com");
		ef.addTextBody("See attached");
		ef.attach("note.txt", new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)), "text/plain");
		ef.attachFile(file);
		ef.sendMsg();

		MimeMessage[] got = server.getReceivedMessages();
		assertEquals(1, got.length);
		// The parts come back in the order they were added: 0 is the text body, 1 the stream
		// attachment and 2 the file attachment.
		MimeMultipart mp = (MimeMultipart) got[0].getContent();
		System.out.println("Mail got: subject=" + got[0].getSubject() + ", parts=" + mp.getCount() + ", attachments="
				+ mp.getBodyPart(1).getFileName() + "," + mp.getBodyPart(2).getFileName());
		assertEquals("Informe de ñandúes", got[0].getSubject());
		assertEquals(3, mp.getCount());
		assertEquals("See attached", GreenMailUtil.getBody(mp.getBodyPart(0)));
		assertEquals("note.txt", mp.getBodyPart(1).getFileName());
		assertEquals("hello", GreenMailUtil.getBody(mp.getBodyPart(1)));
		assertEquals("report.csv", mp.getBodyPart(2).getFileName());
	}
}
