/*
 * Sends one plain-text email through an SMTP account picked by its id from the active project's
 * mail configuration. execute reads the account id, sender, recipients, subject and body from the
 * command's mappings, turns the account settings into JavaMail session properties, builds a
 * single-part MIME message and delivers it over a transport that is closed in a finally block.
 * getRecipients turns a TO, CC or BCC mapping into a string array, whether that mapping is a
 * collection variable, a simple variable or a plain value. An empty main addressee list ends the
 * command with a warning instead of an error.
 */
package com.fenterix.clerk.pfe.impl.commands.email;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.MailConf;
import com.fenterix.clerk.mail.DeclaredMailObject;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.elements.Literal;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.slf4j.LoggerFactory;

public class SendEmail extends AbstractCommand {

    /**
     * These are the mapping names read by execute; the "host" mapping holds the mail account id,
     * while the SMTP host name itself comes from the account.
     */
    public final static String MAIL_ACCOUNT_ID = "host";
    public final static String FROM = "from";
    public final static String SUBJECT = "subject";
    public final static String BODY = "body";
    public final static String TO = "to";
    public final static String CC = "cc";
    public final static String BCC = "bcc";
    private static final long serialVersionUID = 9204739112412971151L;
    
    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {

        // look up the mail account
        String mailAccountId = getStringMapping(MAIL_ACCOUNT_ID, true);
        // The configuration is resolved through the container's Configuration component on every
        // run, so the lookup follows whichever project is active at call time.
        MailConf mailConf =
                pPfContext.getPico().getComponent(Configuration.class).
                getWebContext().getActiveProject().getMailConf();
        
        DeclaredMailObject mailAccount = mailConf.get(mailAccountId);
        // An unknown account id is a hard failure, unlike an empty recipient list further down.
        if (mailAccount == null) {
            throw new PfException("Mail account not found: " + mailAccountId);
        }
        
        int port = mailAccount.getPort();
        boolean ssl = mailAccount.isSsl();
        boolean tls = mailAccount.isTls();
        String user = mailAccount.getUser();
        String password = mailAccount.getPassword();
        // connect is given an empty string rather than null when the account stores no password.
        if (password == null) password = "";
        String from = getStringMapping(FROM, true);
        String[] to = getRecipients(TO);
        // This check comes before CC, BCC, subject and body are read, so a command with no TO
        // recipients never resolves those mappings and still reports success.
        if (to.length == 0) {
            LoggerFactory.getLogger(SendEmail.class).warn("Cannot send email from {}: no main addressees have been specified", from);
            return true;
        }
        String[] cc = getRecipients(CC);
        String[] bcc = getRecipients(BCC);
        String subject = getStringMapping(SUBJECT, false);
        String body = getStringMapping(BODY, false);

        // Authentication is always requested, and host and port come from the account; the SSL
        // branch sets the same port again next to the socket factory port.
        Properties props = new Properties();
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.host", mailAccount.getHostname());
        props.setProperty("mail.smtp.port", Integer.toString(port));
        if (ssl) {
            String portAsString = Integer.toString(port);
            props.setProperty("mail.smtp.port", portAsString);
            props.setProperty("mail.smtp.socketFactory.port", portAsString);
            // With SSL the connection goes through the JDK SSL socket factory, and fallback false
            // stops JavaMail from retrying over a plain socket when that fails.
            props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.setProperty("mail.smtp.socketFactory.fallback", "false");
        }
        
        // STARTTLS does not depend on the SSL flag, so both can be switched on for the same
        // account.
        if (tls) props.setProperty("mail.smtp.starttls.enable", "true");
        
        Transport transport = null;
        try {
            // getInstance builds a new session from these properties on each run instead of
            // sharing the default session.
            Session session = Session.getInstance(props);
            MimeMessage msg = new MimeMessage(session);
            msg.setSubject(subject);
            msg.setFrom(new InternetAddress(from));
            // Replies are directed to the sender address as well.
            msg.setReplyTo(new Address[] {new InternetAddress(from)});

            // Each address is parsed by InternetAddress, which throws on a malformed one, so the
            // message is then never sent.
            for (String mainAddressee : to) {
                msg.addRecipient(Message.RecipientType.TO, new InternetAddress(mainAddressee));
            }
            for (String recipient : cc) {
                msg.addRecipient(Message.RecipientType.CC, new InternetAddress(recipient));
            }
            for (String recipient : bcc) {
                msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(recipient));
            }

            // The body becomes the only part of a multipart message, set as plain text.
            Multipart multipart = new MimeMultipart();
            MimeBodyPart bodyPart = new MimeBodyPart();
            bodyPart.setText(body);
            multipart.addBodyPart(bodyPart);
            msg.setContent(multipart);

            transport = session.getTransport("smtp");
            // Credentials are passed to connect directly because the session was created without
            // an Authenticator.
            transport.connect(mailAccount.getHostname(), user, password);
            // getAllRecipients returns TO, CC and BCC together, so every listed address, BCC
            // included, is handed to the transport.
            transport.sendMessage(msg, msg.getAllRecipients());
        } finally {
            // The transport is closed only if getTransport succeeded, and an exception from
            // building or sending still propagates after the close.
            if (transport != null) transport.close();
        }
        
        return true;
    }

    /**
     * Returns the recipients designated by given mapping.
     */
    private String[] getRecipients(String pMapping) {
        // The array starts empty, so an absent mapping, an empty collection or a variable holding
        // null all yield a zero-length array.
        String[] recipients = new String[0];
        Object o = getMapping(pMapping, false);
        if ((o instanceof CollectionVar)) { // if the mapping is a listVar
            CollectionVar cvar = (CollectionVar) o;
            if (!cvar.isEmpty()) {
                List<String> aux = new ArrayList<String>(cvar.size());
                // Literal items contribute their lexical value, other non-null items their string
                // form, and null items are dropped; for example a collection holding a literal, a
                // null and a URI gives two addresses.
                for (Object item : cvar) {
                    if (item instanceof Literal) {
                        aux.add(((Literal) item).getValue());
                    } else if (item != null) {
                        aux.add(String.valueOf(item));
                    }
                }
                recipients = aux.toArray(new String[aux.size()]);
            }
        } else if (o instanceof Variable) { // if the mapping is a variable
            Object aux = ((Variable) o).toJava();
            if (aux != null) {
                recipients = new String[] {String.valueOf(aux)};
            }
        } else if (o != null) { // otherwise, return the string representation of the value
            recipients = new String[] {String.valueOf(o)};
        }
        return recipients;
    }
}
