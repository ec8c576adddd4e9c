/*
 * Holds the settings for one LDAP connection as a JAXB root bean that implements
 * LdapInspectorConf, and can probe the server by opening an InitialLdapContext.
 * DeclaredConfDetector creates instances with the no-argument constructor and fills in only the
 * id, connection and description from the configuration file. The other constructors set the
 * provider URL, principal, credentials and limits directly. testConnection reads the URL,
 * principal and credentials through their getters, so these must be set before calling it.
 */
package com.fenterix.clerk.conf;

import com.fenterix.clerk.jndi.LdapInspectorConf;
import com.fenterix.clerk.jndi.Security;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the element name "LdapConfiguration" when this bean is bound as a JAXB root element.
 */
@XmlRootElement(name = "LdapConfiguration")
public class LdapConfiguration implements LdapInspectorConf {

	private static final Logger LOG = LoggerFactory
			.getLogger(LdapConfiguration.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Both value constructors set the id to the connection name, so they start out equal; setId
	 * and setConnection can later change either one alone.
	 */
	private String _id;
	private String _connection;
	private String _description;

	private String _providerUrl;

	private String _principal;

	private String _credentials;

	private String _defaultSearchBase;

	private int _maxConnCount;
	private int _connectionTimeout;

	/**
	 * New instances start with SIMPLE security until setSecurity replaces it.
	 */
	private Security _security = Security.SIMPLE;

	public LdapConfiguration() {

	}

	/**
	 * This variant leaves the default search base null.
	 */
	public LdapConfiguration(String connection, String providerUrl,
			String principal, String credentials, int maxConn,
			int connectionTimeout) {
		this._id = connection;
		this._connection = connection;
		this._providerUrl = providerUrl;
		this._principal = principal;
		this._credentials = credentials;
		this._maxConnCount = maxConn;
		this._connectionTimeout = connectionTimeout;
	}

	/**
	 * Same as the previous constructor, but also sets the default search base used for searches.
	 */
	public LdapConfiguration(String connection, String providerUrl,
			String principal, String credentials, String searchBase,
			int maxConn, int connectionTimeout) {
		this._id = connection;
		this._connection = connection;
		this._providerUrl = providerUrl;
		this._principal = principal;
		this._credentials = credentials;
		this._defaultSearchBase = searchBase;
		this._maxConnCount = maxConn;
		this._connectionTimeout = connectionTimeout;
	}

	/**
	 * @return the jaasEntry
	 */
	public String getJaasEntry() {
		return "";
	}

	/**
	 * @param pJaasEntry
	 *            the jaasEntry to set
	 */
	public void setJaasEntry(String pJaasEntry) {
	}

	/**
	 * @return the jaasConfigFileLocation
	 */
	public String getJaasConfigFileLocation() {
		return "";
	}

	/**
	 * @return the security
	 */
	public Security getSecurity() {
		return _security;
	}

	/**
	 * @param pSecurity
	 *            the security to set
	 */
	public void setSecurity(Security pSecurity) {
		_security = pSecurity;
	}

	/**
	 * @param pJaasConfigFileLocation
	 *            the jaasConfigFileLocation to set
	 */
	public void setJaasConfigFileLocation(String pJaasConfigFileLocation) {
	}

	/**
	 * @return the krb5ConfigFileLocation
	 */
	public String getKrb5ConfigFileLocation() {

		return "";
	}

	/**
	 * @param pKrb5ConfigFileLocation
	 *            the krb5ConfigFileLocation to set
	 */
	public void setKrb5ConfigFileLocation(String pKrb5ConfigFileLocation) {
	}

	@Override
	public int getMaxConnCount() {
		return _maxConnCount;
	}

	/**
	 * @param pMaxConnCount
	 *            the maxConnCount to set
	 */
	public void setMaxConnCount(int pMaxConnCount) {
		_maxConnCount = pMaxConnCount;
	}

	@Override
	public String getCredentials() {
		return _credentials;
	}

	/**
	 * @param pCredentials
	 *            the credentials to set
	 */
	public void setCredentials(String pCredentials) {
		_credentials = pCredentials;
	}

	@Override
	public String getDefaultSearchBase() {
		return _defaultSearchBase;
	}

	/**
	 * @param pDefaultSearchBase
	 *            the defaultSearchBase to set
	 */
	public void setDefaultSearchBase(String pDefaultSearchBase) {
		_defaultSearchBase = pDefaultSearchBase;
	}

	@Override
	public String getPrincipal() {
		return _principal;
	}

	/**
	 * @param pPrincipal
	 *            the principal to set
	 */
	public void setPrincipal(String pPrincipal) {
		_principal = pPrincipal;
	}

	@Override
	public String getProviderUrl() {
		return _providerUrl;
	}

	/**
	 * @param pProviderUrl
	 *            the providerUrl to set
	 */
	public void setProviderUrl(String pProviderUrl) {
		_providerUrl = pProviderUrl;
	}

	@Override
	public String getConnection() {
		return _connection;
	}

	/**
	 * @param connection
	 *            the connection to set
	 */
	@Override
	public void setConnection(String connection) {
		this._connection = connection;
	}

	/**
	 * @return the connection timeout
	 */
	@Override
	public int getConnectionTimeout() {
		return _connectionTimeout;
	}

	/**
	 * @param connectionTimeout
	 *            the connectionTimeout to set
	 */
	@Override
	public void setConnectionTimeout(int connectionTimeout) {
		this._connectionTimeout = connectionTimeout;
	}

	@Override
	public String getId() {
		return _id;
	}

	public String getDescription() {
		return _description;
	}

	@Override
	public void setId(String pId) {
		this._id = pId;
	}

	@Override
	public void setDescription(String pDesc) {
		this._description = pDesc;
	}

	/**
	 * Check the connectivity between the provided ldap connection.
	 */
	public boolean testConnection() {

		LOG.debug("-> test connection()");
		// Builds a fresh JNDI environment for each call, so nothing is cached between connection
		// tests.
		Properties env = new Properties();
		// Names the JDK's built-in LDAP context factory class.
		env.put(Context.INITIAL_CONTEXT_FACTORY,
				"com.sun.jndi.ldap.LdapCtxFactory");
		// Referrals returned by the server are ignored rather than followed.
		env.put(Context.REFERRAL, "ignore");
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		// Properties extends Hashtable, so a null provider URL, principal or credentials makes put
		// throw NullPointerException instead of returning false.
		env.put(Context.PROVIDER_URL, getProviderUrl());
		env.put(Context.SECURITY_PRINCIPAL, getPrincipal());
		env.put(Context.SECURITY_CREDENTIALS, getCredentials());
		// The JNDI LDAP provider reads this property as a connect timeout in milliseconds, here a
		// fixed 10000 ms, which is 10 seconds.
		env.put("com.sun.jndi.ldap.connect.timeout", "10000");

		InitialLdapContext intialLdapContext = null;
		try {
			// Creating the context opens the connection and binds with the given principal and
			// credentials. Any NamingException, such as an unreachable host, rejected credentials
			// or a timeout, is reported as false.
			intialLdapContext = new InitialLdapContext(env, null);
		} catch (NamingException e) {
			return false;
		}
		LOG.debug("<- test connection()");
		// A constructor either returns an object or throws, so reaching this line means the
		// context was created and the result is true.
		return ((intialLdapContext != null));
	}
}
