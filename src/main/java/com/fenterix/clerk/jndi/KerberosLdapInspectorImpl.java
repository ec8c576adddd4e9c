/*
 * An LDAP inspector that authenticates with Kerberos. The constructor requires a JAAS entry name
 * and readable JAAS and krb5 configuration files. connect logs the current user in through JAAS
 * and then opens the LDAP context with GSSAPI inside Subject.doAs. Every later search, read and
 * update runs the base class's implementation inside doAs with that same subject, so connect has
 * to run first; disconnect closes the context and drops the subject.
 */
package com.fenterix.clerk.jndi;

import com.fenterix.clerk.aa.Utils;

import java.io.File;
import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.userdetails.UserDetails;

public class KerberosLdapInspectorImpl extends LdapInspectorImpl {

    // Logger ----------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Logger">

    private static final Logger LOG = LoggerFactory.getLogger(KerberosLdapInspectorImpl.class);

    // </editor-fold>

    // Constants -------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Constants">

    private static final long serialVersionUID = 1;

    // </editor-fold>

    // Internal state --------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Internal state">

    private transient Subject _subject;

    // </editor-fold>

    // Constructors ----------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Constructors">

    public KerberosLdapInspectorImpl(LdapInspectorConf pConf) {
        super(pConf);

        // The configuration is read back through getConf after the superclass has stored it.
        LdapInspectorConf conf = getConf();

        if (nullOrEmpty(conf.getJaasEntry())) {
            throw new IllegalArgumentException("Provided configuration does not specify any jaas entry");
        }

        String jaasConfigFileLocation = conf.getJaasConfigFileLocation();
        if (nullOrEmpty(jaasConfigFileLocation)) {
            throw new IllegalArgumentException("Provided configuration does not specify any jaas config file location");
        }
        // The files are checked here so a bad location fails when the inspector is created, not at
        // its first login.
        checkConfigFile(jaasConfigFileLocation);

        String krb5ConfigFileLocation = conf.getKrb5ConfigFileLocation();
        if (nullOrEmpty(krb5ConfigFileLocation)) {
            throw new IllegalArgumentException("Provided configuration does not specify any krb5 config file location");
        }
        checkConfigFile(krb5ConfigFileLocation);
    }

    // </editor-fold>

    // Overrides -------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Overrides">

    @Override
    public void connect() throws Exception {
        LOG.debug("-> connect()");
        // The same user details supply both the Kerberos login credentials and the principal and
        // password placed in the LDAP environment.
        UserDetails userDetails = Utils.fetchUserDetails();
        // Login also sets process-wide JAAS and krb5 system properties; see login.
        _subject = login(userDetails);
        // Running the context creation as the logged-in subject lets the GSSAPI bind use the
        // Kerberos credentials that login placed in that subject.
        Subject.doAs(_subject, new ContextCreation(userDetails));
        LOG.debug("<- connect()");
    }

    @Override
    public List<Map<String, List>> search(final String pFilter,
                                          final String pSearchBase,
                                          final String[] pProperties) throws Exception {
        return Subject.doAs(_subject, new PrivilegedExceptionAction<List<Map<String, List>>>() {
            @Override
            public List<Map<String, List>> run() throws Exception {
                // The qualified super call runs LdapInspectorImpl's method, not this override, so
                // the work happens inside the doAs without recursing.
                return KerberosLdapInspectorImpl.super.search(pFilter, pSearchBase, pProperties);
            }
        });
    }

    @Override
    public Map<String, List> readProperties(final String pFilter,
                                            final String pSearchBase,
                                            final String[] pProperties) throws Exception {
        return Subject.doAs(_subject, new PrivilegedExceptionAction<Map<String, List>>() {
            @Override
            public Map<String, List> run() throws Exception {
                return KerberosLdapInspectorImpl.super.readProperties(pFilter, pSearchBase, pProperties);
            }
        });
    }

    @Override
    public List readSingleProperty(final String pFilter,
                                   final String pSearchBase,
                                   final String pProperty) throws Exception {
        return Subject.doAs(_subject, new PrivilegedExceptionAction<List>() {
            @Override
            public List run() throws Exception {
                return KerberosLdapInspectorImpl.super.readSingleProperty(pFilter, pSearchBase, pProperty);
            }
        });
    }

    @Override
    public void updateLdapObject(final Map<String, String> pAttributes,
                                 final String pFilter) throws Exception {
        Subject.doAs(_subject, new PrivilegedExceptionAction<Void>() {
            @Override
            public Void run() throws Exception {
                KerberosLdapInspectorImpl.super.updateLdapObject(pAttributes, pFilter);
                // A PrivilegedExceptionAction typed Void must still return a value, hence null.
                return null;
            }
        });
    }

    @Override
    public void disconnect() {
        // The base class closes its state first; the subject is then cleared so later operations
        // no longer run as that user.
        super.disconnect();
        _subject = null;
    }

    // </editor-fold>

    // ContextCreation implementation ----------------------------------------
    // <editor-fold defaultstate="collapsed" desc="ContextCreation implementation">

    class ContextCreation implements PrivilegedExceptionAction<Void> {

        private UserDetails _userDetails;

        ContextCreation(UserDetails pUserDetails) {
            _userDetails = pUserDetails;
        }

        @Override
        public Void run() throws Exception {
            Properties env = new Properties();
            // Standard JNDI settings: the JDK's LDAP provider, referrals ignored and a GSSAPI
            // bind.
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            env.put(Context.REFERRAL, "ignore");
            env.put(Context.SECURITY_AUTHENTICATION, "GSSAPI");
            env.put(Context.PROVIDER_URL, getConf().getProviderUrl());
            env.put(Context.SECURITY_PRINCIPAL, _userDetails.getUsername());
            env.put(Context.SECURITY_CREDENTIALS, _userDetails.getPassword());
            // The value is in milliseconds and limits how long each attempt to open the connection
            // may take.
            env.put("com.sun.jndi.ldap.connect.timeout", "10000"); // connection timeout: 10 seconds

            // The loop runs only while no context exists, so an already set context is kept;
            // failures at i = 0, 1 and 2 each wait 10 seconds, and a failure at i = 3 ends it,
            // giving four attempts and about 30 seconds of waiting.
            for (int i = 0; getCtx() == null; i++) {
                try {
                    setCtx(new InitialLdapContext(env, null));
                } catch (NamingException e) {
                    // if failed, sleep for 10 seconds and try again for 3 more times
                    if (i == 3) {
                        // The inspector is marked invalid before the naming exception from the
                        // last attempt is rethrown.
                        setInvalid();
                        throw e;
                    }
                    try {
                        LOG.debug("Connection attempt failed: {}; next attempt in 10s...", e.getMessage());
                        Thread.sleep(10000);
                    } catch (InterruptedException iex) {
                        // An interrupt during the wait stops the retries; the naming exception
                        // from the attempt, not the interrupt, is rethrown.
                        setInvalid();
                        throw e;
                    }
                }
            }
            return null;
        }
    }

    // </editor-fold>

    // Private ---------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Private">

    private Subject login(UserDetails pUserDetails) throws LoginException {
        Subject subject = new Subject();

        // These are process-wide properties, so they affect every JAAS and Kerberos use in the JVM
        // and hold the locations of whichever inspector logged in last.
        System.setProperty("java.security.auth.login.config", getConf().getJaasConfigFileLocation());

        System.setProperty("java.security.krb5.conf", getConf().getKrb5ConfigFileLocation());

        // The entry name selects the login modules in the JAAS file; their callbacks are answered
        // from the user details through UserDetailsCallbackHandler.
        LoginContext loginContext = new LoginContext(
                getConf().getJaasEntry(),
                subject,
                new UserDetailsCallbackHandler(pUserDetails)
        );
        // On failure the LoginException propagates out of connect; on success the subject holds
        // the principals and credentials used by every later doAs.
        loginContext.login();

        return subject;
    }

    // </editor-fold>

    // Static helpers --------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc="Static helpers">

    private static boolean nullOrEmpty(String pString) {
        return pString == null || pString.isEmpty();
    }

    private static void checkConfigFile(String pConfigFileLocation) {
        File f = new File(pConfigFileLocation);
        // Directories, missing paths and unreadable files are all rejected with the same message.
        if (!f.exists() || !f.isFile() || !f.canRead()) {
            throw new IllegalArgumentException(
                    "Cannot gain read access to " + pConfigFileLocation
            );
        }
    }

    // </editor-fold>

}
