/*
 * Sets up the authentication providers on the Spring Security filter chain from the active
 * project's settings, and redoes this when the index loads. The constructor registers as an index
 * listener, fetches the "springSecurityFilterChain" bean from the web application context, and
 * configures at once if the index is already loaded. configure() calls clear on the chain and
 * then, depending on the method parsed from the project's AuthConf, adds an LDAP provider, an
 * Activiti identity-service provider (or LDAP when Activiti users live in LDAP), or Kerberos
 * settings. The two-argument configure first writes a new method and properties into AuthConf. An
 * UNLOAD event only clears the chain.
 */
package com.fenterix.clerk.login;

import com.fenterix.clerk.aa.ActivitiAuthenticationProvider;
import com.fenterix.clerk.aa.FilterChainProxy;
import com.fenterix.clerk.aa.api.AuthorizationMethod;
import com.fenterix.clerk.aa.api.LoginConfigurator;
import com.fenterix.clerk.bpm.BPMNEngine;
import com.fenterix.clerk.bpm.BPMNEngineConfigurator;
import com.fenterix.clerk.bpm.BPMNEngineManager;
import com.fenterix.clerk.bpm.UserManagement;
import com.fenterix.clerk.conf.AuthConf;
import com.fenterix.clerk.conf.BpmnConf;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.core.bpm.activiti.bpm.ActivitiEngine;
import com.fenterix.clerk.jndi.LdapInspectorConf;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.picocontainer.PicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.ldap.DefaultSpringSecurityContextSource;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * <p>
 * A utility class for configure the authorization
 * </p>
 */
public class LoginConfiguratorImpl implements IndexListener, LoginConfigurator {

    /**
     * Fallback when the stored method is missing or not an enum name. configure's switch has no
     * TEST case, so with this method no provider is added after the chain is cleared.
     */
    public final static AuthorizationMethod DEFAULT_AUTH_METHOD = AuthorizationMethod.TEST;
    /**
     * Fallback used by getActivitiUserManagement when the BPMN user-management setting is missing
     * or unrecognised.
     */
    public final static UserManagement DEFAULT_ACTIVITI_USER_MANAGEMENT = UserManagement.INTERNAL_DATABASE;

    /**
     * Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(LoginConfiguratorImpl.class);

    /**
     * The clerk configuration instance.
     */
    private Configuration _conf;

    /**
     * The spring security filter chain
     */
    private FilterChainProxy _fcp;

    /**
     * Creates a new LoginConfiguratorImpl instance.
     *
     * @param pConf creation configuration
     * @param pIndex creation index
     */
    public LoginConfiguratorImpl(Configuration pConf, Index pIndex) {
        // checkNonNull throws IllegalArgumentException for a null configuration or index, before
        // any listener is registered.
        _conf = checkNonNull(pConf);
        Index index = checkNonNull(pIndex);
        // Registering first means later LOAD and UNLOAD events reach onEvent, even though the
        // current state is handled just below.
        index.addListener(this);
        // getRequiredWebApplicationContext throws IllegalStateException when the servlet context
        // has no root web application context, so construction needs a started Spring web context.
        _fcp = (FilterChainProxy) WebApplicationContextUtils
            .getRequiredWebApplicationContext(_conf.getServletContext())
	    .getBean("springSecurityFilterChain");
        // When the index is already loaded, configuration runs now instead of waiting for a LOAD
        // event.
        if (index.isLoaded()) {
            configure();
        }
    }

    /**
     * Parsing is case-insensitive: "ldap" gives LDAP, while an unknown value such as "foo" is
     * logged and gives TEST. It throws IllegalStateException when no project is active.
     */
    public AuthorizationMethod getAuthMethod() {
        if (!_conf.getWebContext().hasActiveProject()) {
            throw new IllegalStateException("Makes no sense if no active project has been set");
        }
        Project activeProject = _conf.getWebContext().getActiveProject();
        String sAuth = activeProject.getAuthConf().getMethod();
        AuthorizationMethod auth;
        if (sAuth != null) {
            try {
                auth = AuthorizationMethod.valueOf(sAuth.toUpperCase());
            } catch (IllegalArgumentException ex) {
                LOG.error(ex.getMessage(), ex);
                auth = DEFAULT_AUTH_METHOD;
            }
        } else {
            auth = DEFAULT_AUTH_METHOD;
        }
        return auth;
    }

    /**
     * Both arguments must be non-null and a project must be active, otherwise
     * IllegalArgumentException or IllegalStateException is thrown before anything is written.
     */
    public void configure(AuthorizationMethod pAuthMethod, Map<String, String> pAuthProperties) {
        if (!_conf.getWebContext().hasActiveProject()) {
            throw new IllegalStateException("It makes no sense to configure authentication while no active project has been set");
        }
        checkNonNull(pAuthMethod);
        checkNonNull(pAuthProperties);

        AuthConf authConf = _conf.getWebContext().getActiveProject().getAuthConf();
        authConf.setMethod(pAuthMethod.toString());
        // Old properties are removed first, so only the entries of the given map remain
        // afterwards.
        authConf.removeProperties();
        authConf.setProperties(pAuthProperties);

        configure();
    }

    /**
     * Unlike the other public methods, this one returns quietly when no project is active, so
     * index events before activation do nothing.
     */
    public void configure() {
        if (!_conf.getWebContext().hasActiveProject()) {
            return;
        }
        try {
            // clear runs before the single provider for the chosen method is added, so each call
            // rebuilds the chain's setup from the current configuration.
            _fcp.clear();

            AuthConf authConf = _conf.getWebContext().getActiveProject().getAuthConf();
            switch (getAuthMethod()) {
                case LDAP:
                    configureLdap(authConf.getLdapConnection(), authConf.getLdapSearchFilter());
                    break;
                case ACTIVITI:
                    // When Activiti users are managed in LDAP, the connection and filter come from
                    // the project's BPMN configuration rather than from AuthConf.
                    if (UserManagement.LDAP == getActivitiUserManagement()) {
                        BpmnConf bpmnConf = _conf.getWebContext().getActiveProject().getBpmnConf();
                        configureLdap(bpmnConf.getUserLdapConnection(), bpmnConf.getUserLdapFilter());
                    } else {
                        configureActiviti();
                    }
                    break;
                case KERBEROS:
                    configureKerberos(authConf.getKerberosPrincipal(), authConf.getKerberosKrb5ConfFile(), authConf.getKerberosKeyTabFile(), authConf.isSunJaasDebug());
                    break;

            }

        } catch (Exception ex) {
            // Any failure, such as a missing LDAP setting or a stopped BPMN engine, is logged and
            // swallowed, leaving the chain as it was after clear.
            LOG.error(ex.getMessage(), ex);

        }
    }

    /**
     * LOAD reconfigures from the active project and UNLOAD only clears the chain; any other event
     * type is ignored.
     */
    public void onEvent(IndexEvent pEvent) {
        switch (pEvent.getType()) {
            case LOAD:
                configure();
                break;
            case UNLOAD:
                try {
                    _fcp.clear();
                } catch (Exception ex) {
                    LOG.error(ex.getMessage(), ex);
                }
                break;
        }
    }

    // activiti user management
    private UserManagement getActivitiUserManagement() {
        if (!_conf.getWebContext().hasActiveProject()) {
            throw new IllegalStateException("Makes no sense if no active project has been set");
        }

        Project activeProject = _conf.getWebContext().getActiveProject();

        // Same parsing as getAuthMethod: upper-cased enum lookup, with INTERNAL_DATABASE used when
        // the value is null or unknown.
        String sUm = activeProject.getBpmnConf().getUserManagement();
        UserManagement um;

        if (sUm != null) {
            try {
                um = UserManagement.valueOf(sUm.toUpperCase());
            } catch (IllegalArgumentException ex) {
                LOG.error(ex.getMessage(), ex);
                um = DEFAULT_ACTIVITI_USER_MANAGEMENT;
            }
        } else {
            um = DEFAULT_ACTIVITI_USER_MANAGEMENT;
        }

        return um;
    }

    /**
     * Requires a configured BPMN engine and a running one from the BPMNEngineManager held by the
     * PicoContainer stored under the servlet-context attribute "pico"; otherwise it throws.
     */
    private void configureActiviti() throws Exception {

        // create bpmn configurator
        BPMNEngineConfigurator bpmnConfig = new BPMNEngineConfigurator(_conf.getWebContext().getActiveProject());

        if (!bpmnConfig.isBPMEEngineConfigured()) {
            throw new Exception("BPMNEngine is not configured");
        }

        ActivitiAuthenticationProvider provider = null;
        PicoContainer pico = (PicoContainer) _conf.getServletContext().getAttribute("pico");
        BPMNEngineManager bpmnEngineManager = pico.getComponent(BPMNEngineManager.class);

        if (bpmnEngineManager.isBpmnEngineRunning()) {
            BPMNEngine bpmnEngine = bpmnEngineManager.getBpmnEngine();

            // Only the INCITA_ACT engine type builds a provider, from the Activiti engine's
            // identity service.
            switch (bpmnConfig.getBPMNEngineType()) {
                case INCITA_ACT:
                    provider = new ActivitiAuthenticationProvider(((ActivitiEngine)bpmnEngine).getIdentityService());
                    break;
            }

            _fcp.addAuthenticationProvider((AuthenticationProvider) (Object) provider);
        } else {
            throw new Exception("BPMNEngine is not running");
        }

    }

    /**
     * All Kerberos setup is delegated to the filter chain with the four AuthConf values unchanged.
     */
    private void configureKerberos(String pPrincipal, String pKrb5ConfFile, String pKeytabFile, boolean pSunJaasDebug) throws Exception {
        _fcp.configureKerberos(pPrincipal, pKrb5ConfFile, pKeytabFile, pSunJaasDebug);
    }

    /**
     * Each required setting is checked in turn, and an IllegalArgumentException names the first
     * missing one. The connection id selects an LdapInspectorConf from the active project's LDAP
     * configuration, which supplies the URL, bind credentials and search base.
     */
    private void configureLdap(String connectionId, String searchFilter) throws Exception {

        //Check ldap properties
        if (connectionId == null)
            throw new IllegalArgumentException("Cannot find ldap.connection");
        if (searchFilter == null)
            throw new IllegalArgumentException("Cannot find ldap.search.filter");

        LdapInspectorConf ldapInspector = _conf.getWebContext().getActiveProject().getLdapConf().getFromConnection(connectionId);

        if (ldapInspector == null)
            throw new IllegalArgumentException("Cannot find ldap inspector conf with connection: " + connectionId);

        String providerUrl = ldapInspector.getProviderUrl();
        if (providerUrl == null)
            throw new IllegalArgumentException("Cannot find ldap.provider.url");
        String userDn = ldapInspector.getPrincipal();
        if (userDn == null)
            throw new IllegalArgumentException("Cannot find ldap.user.dn");
        String password = ldapInspector.getCredentials();
        if (password == null)
            throw new IllegalArgumentException("Cannot find ldap.password");
        String searchBase = ldapInspector.getDefaultSearchBase();
        if (searchBase == null)
            throw new IllegalArgumentException("Cannot find ldap.search.base");

        // Create the LDAP authentication provider
        DefaultSpringSecurityContextSource defaultSpringSecurityContextSource = new DefaultSpringSecurityContextSource(providerUrl.trim());
        defaultSpringSecurityContextSource.setUserDn(userDn.trim());
        defaultSpringSecurityContextSource.setPassword(password.trim());
        // afterPropertiesSet must run after the user DN and password are set, so that the context
        // source starts with these credentials.
        defaultSpringSecurityContextSource.afterPropertiesSet();

        BindAuthenticator ldapAuthenticator = new BindAuthenticator(defaultSpringSecurityContextSource);

        FilterBasedLdapUserSearch userSearchFilter = new FilterBasedLdapUserSearch(searchBase.trim(), searchFilter.trim(), defaultSpringSecurityContextSource);
        // With subtree search on, users are found anywhere below the search base, not only among
        // its direct children.
        userSearchFilter.setSearchSubtree(true);
        ldapAuthenticator.setUserSearch(userSearchFilter);
        // BindAuthenticator locates the user through the search, then binds as that user's DN with
        // the supplied password to verify it.
        ldapAuthenticator.afterPropertiesSet();

        // Every LDAP-authenticated user gets the single authority ROLE_USER; directory groups are
        // not consulted.
        LdapAuthenticationProvider ldapAuthProvider = new LdapAuthenticationProvider(ldapAuthenticator,
            new LdapAuthoritiesPopulator() {
                public Collection<GrantedAuthority> getGrantedAuthorities(DirContextOperations pDirContextOperations, String username) {
                    Collection<GrantedAuthority> authorities = Collections.singleton((GrantedAuthority) new GrantedAuthorityImpl("ROLE_USER"));
                    return authorities;
                }
            }
        );

        _fcp.addAuthenticationProvider(ldapAuthProvider);
    }

    /**
     * Same null check as in DeployWs: returns the argument unchanged, or throws
     * IllegalArgumentException for null.
     */
    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }

}
