/*
 * Holds the settings of one declared mail server (host, port, credentials, SSL and TLS flags, and
 * protocol) in a bean marked as a JAXB root element. Each getter and setter only reads or writes
 * its matching field, with no checks.
 */
package com.fenterix.clerk.mail;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Plain bean of a declared mail server. The protocol starts as SMTP, the default the mail
 * configuration handler assumes for entries stored without one.
 */
@XmlRootElement(name = "DeclaredMailObjectImpl")
public class DeclaredMailObjectImpl implements DeclaredMailObject {

    // ------------------------------------------------------------------ properties

    private String _id;
    private String _name;
    private String _description;
    private String _hostname;
    /**
     * Stays 0 until set, and there is no range check, so any int is accepted.
     */
    private int _port;
    private String _user;
    /**
     * Kept as plain text in the bean and returned as is by getPassword.
     */
    private String _password;
    private boolean _ssl;
    private boolean _tls;
    private MailProtocol _protocol = MailProtocol.SMTP;

    // ---------------------------------------------------------------- constructors

    public DeclaredMailObjectImpl () {
    }

    /**
     * Sets only the id and description. The name, host and credentials stay null, the flags false,
     * the port 0 and the protocol SMTP.
     */
    public DeclaredMailObjectImpl (String pId, String pDescription) {
        _id = pId;
        _description = pDescription;
    }

    // -------------------------------------------------------------- interfaces

    public String getId () {
        return _id;
    }

    public void setId (String id) {
        _id = id;
    }

    public String getName () {
        return _name;
    }

    public void setName (String aName) {
        _name = aName;
    }

    public String getDescription () {
        return _description;
    }

    public void setDescription (String aDescription) {
        _description = aDescription;
    }

    public String getHostname () {
        return _hostname;
    }

    public void setHostname (String aHostname) {
        _hostname = aHostname;
    }

    public int getPort () {
        return _port;
    }

    public void setPort (int aPort) {
        _port = aPort;
    }

    public String getUser () {
        return _user;
    }

    public void setUser (String aUser) {
        _user = aUser;
    }

    public String getPassword () {
        return _password;
    }

    public void setPassword (String aPassword) {
        _password = aPassword;
    }

    public boolean isSsl () {
        return _ssl;
    }

    public void setSsl (boolean aUseSsl) {
        _ssl = aUseSsl;
    }

    public boolean isTls () {
        return _tls;
    }

    public void setTls (boolean aTls) {
        _tls = aTls;
    }

    public MailProtocol getProtocol () {
        return _protocol;
    }

    /**
     * Stores the value as given, so passing null replaces the SMTP default.
     */
    public void setProtocol (MailProtocol aProtocol) {
        _protocol = aProtocol;
    }

    /**
     * Takes the protocol's constant name ("SMTP", "WebDAV", "SMTPS"), as the handler stores it.
     */
    public void setProtocol (String str) {
        // Enum.valueOf needs the exact, case-sensitive constant name. An unknown name throws
        // IllegalArgumentException and a null one throws NullPointerException, and in both cases
        // the current protocol stays unchanged.
        _protocol = MailProtocol.valueOf(str);
    }

}
