/*
 * Builds and sends one MIME email at a time over SMTP through a fixed sequence of calls. The
 * constructor loads session properties and server credentials from classpath resources.
 * startSession turns the properties into a mail session, and startMsg opens a message with an
 * empty multipart. The subject, address, body and attachment methods then fill them, and sendMsg
 * sets the multipart as content, connects, sends and discards the message. Calls made out of order
 * raise IllegalStateException and null arguments raise IllegalArgumentException; the session
 * survives a send, so the next message starts again at startMsg.
 */
package com.fenterix.clerk.commons;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A light weight utility to easily send email creating the email from scratch.
 *
 * Usage:
 *
 * EmailFactory ef = new EmailFactory();
 *
 * ef.setSmtpServer( "hostname" );
 * ef.setUsername( "username" );
 * ef.setPassword( "pwd" );
 * ef.startSession(); / ef.setProperty( "what ever you want" );
 *
 * ef.startMsg();
 * ef.setSubject( "subject" );
 * ef.setFrom( "from" );
 * ef.addRecipient( "recipient" );
 * ef.attachFile( new File(...) ); / ef.attach( "name.ext", new FileInputStream(...), "raw/data" );
 * ef.addTextBody( "l;aksd" );
 * ef.sendMsg();
 */
public class EmailFactory {

	private static final Logger LOG = LoggerFactory
			.getLogger(EmailFactory.class);

	/**
	 * Session properties, first filled from javamail.properties; they only take effect through the
	 * next startSession.
	 */
	private Properties _props = new Properties();
	private Session _session;
	/**
	 * Non-null only between startMsg and sendMsg or discardMsg; every compose method checks it
	 * first.
	 */
	private MimeMessage _msg;
	/**
	 * Collects body and attachment parts in call order; it becomes the message content only inside
	 * sendMsg.
	 */
	private Multipart _multipart;

	private String _smtpServer;
	private String _username;
	/**
	 * Defaults to empty, so connecting works without a password unless the resource or setPassword
	 * supplies one.
	 */
	private String _password = "";

	public EmailFactory() {

		InputStreamReader isr = null;

		try {

			// Any failure here, such as a missing resource, is only logged, so the factory is
			// still built with whatever was loaded.
			isr = new InputStreamReader(getClass().getClassLoader()
					.getResourceAsStream("javamail.properties"), "UTF8");
			_props.load(isr);

		} catch (Exception e) {
			LOG.warn(e.getMessage(), e);
		} finally {
			close(isr);
		}

		try {

			isr = new InputStreamReader(getClass().getClassLoader()
					.getResourceAsStream("emailfactory.properties"), "UTF8");

			Properties aux = new Properties();
			aux.load(isr);
		
			// Only keys present in the file override the fields, so an absent key leaves null for
			// server and username and the empty password.
			if( aux.containsKey( "smtpServer" ) ){
				_smtpServer = aux.getProperty("smtpServer");
			}
			
			if( aux.containsKey("username") ){
				_username = aux.getProperty("username");                            
			}
			
			if( aux.containsKey("password") ){
				_password = aux.getProperty("password");
			}
			
		} catch (Exception e) {
			LOG.warn( e.getMessage(), e );
		} finally {
			close(isr);
		}

		if (LOG.isDebugEnabled()) {

			String passwordRepresentation = _password;

			// Each character becomes an asterisk, so the log shows the password length but not its
			// content.
			if (_password != null) {

				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < _password.length(); i++) {
					sb.append('*');
				}

				passwordRepresentation = sb.toString();
			}
			LOG.debug("New email factory with session props {} and {}/{}/{}",
					_props, _smtpServer, _username, passwordRepresentation);
		}
	}

	public void setUsername(String pUsername) {
		this._username = pUsername;
	}

	public void setSmtpServer(String pSmtpServer) {
		this._smtpServer = pSmtpServer;
	}

	public void setPassword(String pPassword) {
		this._password = pPassword;
	}

	public void startSession() {
		if (_session != null) {
			throw new IllegalStateException("Session already started");
		}
		// Built from the properties as they stand now, so setProperty calls belong before this.
		this._session = Session.getInstance(_props, null);
		_session.setDebug(true);
	}

	public void closeSession() {
		// Only drops the reference, which lets startSession be called again; a message already
		// being composed keeps its own session.
		_session = null;
	}

	public void clearProperties() {
		_props.clear();
	}

	public void setProperty(String pProperty, String pValue) {
		checkNonNull(pProperty);
		// A null value removes the key, since Properties cannot hold null values.
		if (pValue == null) {
			removeProperty(pProperty);
		} else {
			_props.setProperty(pProperty, pValue);
		}
	}

	public void removeProperty(String pProperty) {
		checkNonNull(pProperty);
		_props.remove(pProperty);
	}

	public void startMsg() throws MessagingException {
		if (_msg != null) {
			throw new IllegalStateException("Msg compose already started");
		}
		if (_session == null) {
			throw new IllegalStateException(
					"No message can be composed: no session available");
		}
		// Message and multipart are created together and discardMsg clears them together, so any
		// compose method can assume both exist.
		this._msg = new MimeMessage(_session);
		_multipart = new MimeMultipart();
	}

	public void setSubject(String pSubject) throws MessagingException {
		checkNonNull(pSubject);
		checkMsgNonNull();
		_msg.setSubject(pSubject, "UTF8");
		LOG.debug("setSubject( {} )", pSubject);
	}

	public void setFrom(String pEmailAddress) throws MessagingException {
		checkNonNull(pEmailAddress);
		checkMsgNonNull();
		_msg.setFrom(new InternetAddress(pEmailAddress));
		LOG.debug("setFrom( {} )", pEmailAddress);
	}

	public void setReplyTo(String pEmailAddress) throws MessagingException {
		checkNonNull(pEmailAddress);
		checkMsgNonNull();
		_msg.setReplyTo(new Address[] { new InternetAddress(pEmailAddress) });
	}

	public void addRecipient(String pEmailAddress) throws MessagingException {
		addRecipient(pEmailAddress, Message.RecipientType.TO);
	}

	public void addRecipient(String pEmailAddress,
			Message.RecipientType pRecipientType) throws MessagingException {
		checkNonNull(pEmailAddress);
		checkMsgNonNull();
		// A null type falls back to TO, as the one-argument overload does.
		if (pRecipientType == null) {
			pRecipientType = Message.RecipientType.TO;
		}
		_msg.addRecipient(pRecipientType, new InternetAddress(pEmailAddress));
		LOG.debug("Recipient {} added", pEmailAddress);
	}

	public void addBody(Object pContent, String pType)
			throws MessagingException {
		checkNonNull(pContent);
		checkNonNull(pType);
		checkMsgNonNull();
		BodyPart bodyPart = new MimeBodyPart();
		bodyPart.setContent(pContent, pType);
		_multipart.addBodyPart(bodyPart);
	}

	public void addTextBody(String pText) throws MessagingException {
		checkNonNull(pText);
		checkMsgNonNull();
		MimeBodyPart part = new MimeBodyPart();
		part.setText(pText);
		_multipart.addBodyPart(part);
	}

	public void attachFile(File pFile) throws MessagingException, IOException {
		checkNonNull(pFile);
		checkMsgNonNull();
		MimeBodyPart part = new MimeBodyPart();
		part.attachFile(pFile);
		_multipart.addBodyPart(part);
	}

	public void attach(String pName, InputStream pInputStream,
			String pContentType) throws MessagingException, IOException {
		checkNonNull(pInputStream);
		checkMsgNonNull();
		MimeBodyPart part = new MimeBodyPart();
		part.setFileName(pName);
		// ByteArrayDataSource reads the whole stream into memory at this call, so the attachment's
		// content is fixed here.
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(
				pInputStream, pContentType)));
		_multipart.addBodyPart(part);
	}

	public void sendMsg() throws MessagingException {
		LOG.debug("--> sendMsg()");
		checkMsgNonNull();
		// Server and username are checked only at send time, so they may be set at any point
		// before it.
		if (_smtpServer == null) {
			throw new IllegalStateException("No smtp server has been set");
		}
		if (_username == null) {
			throw new IllegalStateException("No username has been set");
		}
		_msg.setContent(_multipart);
		Transport transport = _session.getTransport("smtp");
		try {
			LOG.debug("About to connect to {} as {}...", _smtpServer, _username);
			// Host, username and password are passed explicitly rather than taken from the session
			// properties.
			transport.connect(_smtpServer, _username, _password);
			transport.sendMessage(_msg, _msg.getAllRecipients());
			LOG.debug("Msg successfully sent to {}",
					Arrays.asList(_msg.getAllRecipients()));
		} catch (Exception ex) {
			LOG.error(ex.getMessage(), ex);
			// A failed send also discards the message, so a retry has to compose it again from
			// startMsg; exceptions other than MessagingException are wrapped in one.
			discardMsg();
			if (ex instanceof MessagingException) {
				throw (MessagingException) ex;
			}
			throw new MessagingException(ex.getMessage(), ex);
		} finally {
			// Runs on success and failure alike, so the connection never outlives one send.
			transport.close();
		}
		// Clears the composed message so startMsg can be called again on the same session.
		discardMsg();
		LOG.debug("<-- sendMsg");
	}

	public void discardMsg() {
		_msg = null;
		_multipart = null;
	}

	private void checkMsgNonNull() {
		if (_msg == null) {
			throw new IllegalStateException("No msg is being currently composed");
		}
	}

	/**
	 * Returns its argument so a check can be used inline.
	 */
	private static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}

	/**
	 * Shows the required call order: session setup, startMsg, composition, then sendMsg.
	 */
	public static void main(String[] args) throws Exception {
		EmailFactory emb = new EmailFactory();
		emb.setSmtpServer("smtp.gmail.com");
		emb.setUsername("sample.sender");
		emb.setPassword("");
		emb.startSession();
		emb.startMsg();
		emb.setSubject("Ésto es un attachment por stream de una imagen");
		emb.setFrom("sample.sender@mail.example");
		emb.addRecipient("sample.recipient@mail.example");
		emb.attach("imagen.jpg", new FileInputStream("C:\\Users\\sampleuser\\Documents\\Mis documentos\\800px-Alaizeidorizn.jpg"), "image/jpg");
		emb.attachFile(new File("un fichero, el que queráis"));
		emb.addTextBody("áááéééííí´´oóóúúú ñññ");
		emb.sendMsg();			
	}
	
	/**
	 * Null is ignored and close failures are only logged, so cleanup in the constructor never
	 * throws.
	 */
	private static void close(Closeable pStream) {

		if (pStream == null) {
			return;
		}

		try {
			pStream.close();
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
	}
}
