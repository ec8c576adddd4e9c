package com.fenterix.clerk.aa;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.PropertyFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.PicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.dao.DataAccessException;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.access.vote.AuthenticatedVoter;
import org.springframework.security.access.vote.RoleVoter;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.core.userdetails.memory.InMemoryDaoImpl;
import org.springframework.security.core.userdetails.memory.UserMap;
import org.springframework.security.extensions.kerberos.KerberosServiceAuthenticationProvider;
import org.springframework.security.extensions.kerberos.SunJaasKerberosTicketValidator;
import org.springframework.security.extensions.kerberos.web.SpnegoAuthenticationProcessingFilter;
import org.springframework.security.extensions.kerberos.web.SpnegoEntryPoint;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.ExceptionTranslationFilter;
import org.springframework.security.web.access.intercept.DefaultFilterInvocationSecurityMetadataSource;
import org.springframework.security.web.access.intercept.FilterSecurityInterceptor;
import org.springframework.security.web.access.intercept.RequestKey;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.security.web.authentication.logout.LogoutFilter;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.security.web.authentication.logout.SecurityContextLogoutHandler;
import org.springframework.security.web.authentication.session.ConcurrentSessionControlStrategy;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.security.web.context.SecurityContextPersistenceFilter;
import org.springframework.security.web.servletapi.SecurityContextHolderAwareRequestFilter;
import org.springframework.security.web.session.ConcurrentSessionFilter;
import org.springframework.security.web.session.SessionManagementFilter;
import org.springframework.security.web.util.AntUrlPathMatcher;
import org.springframework.security.web.util.UrlMatcher;
import org.springframework.web.filter.GenericFilterBean;

/**
 * Extending GenericFilterBean gives access to the servlet context when initFilterBean runs; the
 * instance is also placed in the pico container so other components can reconfigure it at runtime.
 */
public class FilterChainProxy extends GenericFilterBean {

    /**
     * Pages that must be reachable without logging in; addUnprotected maps each to an empty chain,
     * and logout, failed login, expired sessions and refused access redirect to them.
     */
    public static final String LOGIN_FORM_URL = "/login.zul";
    public static final String BYE_FORM = "/bye.zul";
    public static final String TRY_AGAIN_FORM = "/try_again.zul";
    public static final String SESSION_EXPIRED_FORM = "/session_expired.zul";
    public static final String FORBIDDEN_FORM = "/forbidden.zul";
	private static final Logger LOG = LoggerFactory.getLogger(FilterChainProxy.class);


    private Map<Object, List<Filter>> _filterChainMap = new LinkedHashMap<Object, List<Filter>>();
    private UrlMatcher _matcher = new AntUrlPathMatcher();
    private PropertyFile _aaproperties;
    /**
     * The same map is handed to the in-memory user service in addProtected, so updateAdmin and
     * updateGuest change logins without rebuilding the chain; clear replaces it with a new map.
     */
    private UserMap _predefinedUsers = new UserMap();
    private List<AuthenticationProvider> _authProviders = new ArrayList<AuthenticationProvider>();
    /**
     * Hashes are made with a null salt both when stored and when the DAO provider checks a
     * submitted password; both sides must use this one encoder or every login fails.
     */
    private Md5PasswordEncoder _passwordEncoder = new Md5PasswordEncoder();
    private MutablePicoContainer _pico;
    /**
     * Shared by the session strategy, which records and limits sessions, and by
     * _concurrentSessionFilter, which acts on sessions the strategy marked expired.
     */
    private ClerkSessionRegistry _sessionRegistry = new ClerkSessionRegistry();
    private final List<Filter> _zkauFilters = new ArrayList<Filter>();
    private final List<Filter> _protectedLocationFilters = new ArrayList<Filter>();
    private final List<Filter> _kerberosFilters = new ArrayList<Filter>();
    /**
     * Keeps the security context in the HTTP session; the persistence filter and
     * SessionManagementFilter share it so both see the same context.
     */
    private final HttpSessionSecurityContextRepository _sessionSecurityContextRepository
            = new HttpSessionSecurityContextRepository();
    private final ConcurrentSessionControlStrategy _sessionAuthStrategy;

    private final SecurityContextLogoutHandler _securityContextLogoutHandler;
    private final ConcurrentSessionFilter _concurrentSessionFilter;
    private final SecurityContextPersistenceFilter _securityContextPersistenceFilter;

    /**
     * Filters used by several chains are built once here, so one instance can head several lists
     * and be found by identity in disableConcurrentLogin, enableConcurrentLogin and
     * configureKerberos.
     */
    public FilterChainProxy() throws Exception {
        super();
        // Lets a context set up during login be saved even when the request had no session yet.
        _sessionSecurityContextRepository.setAllowSessionCreation(true);
        _sessionAuthStrategy = new ConcurrentSessionControlStrategy(_sessionRegistry);
        _sessionAuthStrategy.setExceptionIfMaximumExceeded(false);
        // With exceptions off, going over the limit expires the user's least recently used session
        // instead of refusing the new login. A limit of -1 means no limit in testing mode;
        // otherwise each user keeps one live session.
        _sessionAuthStrategy.setMaximumSessions(IbapInfo.isTestingEnabled() ? -1 : 1);

        _securityContextLogoutHandler = new SecurityContextLogoutHandler();

        _concurrentSessionFilter = new ConcurrentSessionFilter();
        _concurrentSessionFilter.setLogoutHandlers(
                new LogoutHandler[]{_securityContextLogoutHandler}
        );
        _concurrentSessionFilter.setSessionRegistry(_sessionRegistry);
        // A request on a session the strategy expired runs the logout handler and is redirected to
        // the session-expired page.
        _concurrentSessionFilter.setExpiredUrl(SESSION_EXPIRED_FORM);
        // Validates the settings now, so a bad configuration fails the constructor rather than the
        // first request.
        _concurrentSessionFilter.afterPropertiesSet();

        _securityContextPersistenceFilter = new SecurityContextPersistenceFilter();
        _securityContextPersistenceFilter.setSecurityContextRepository(_sessionSecurityContextRepository);
        _securityContextPersistenceFilter.afterPropertiesSet();
    }

    @Override
    protected void initFilterBean() throws ServletException {
        // The pico container must already be stored in the servlet context under "pico" before
        // this filter is initialised.
        _pico = (MutablePicoContainer) getServletContext().getAttribute("pico");
        _pico.addComponent(FilterChainProxy.class, this);
        try {
            _aaproperties = new PropertyFile(getAAConfFile());
            // When aa.properties has no admin entry, the hash of the literal password admin is
            // stored, so admin/admin logs in until changeAdminPassword is called.
            if (!_aaproperties.contains("admin"))
                _aaproperties.setProperty("admin", _passwordEncoder.encodePassword("admin", null));
            // No well-known guest password: guest and guest0..guest10 log in once aa.properties holds the MD5 of a chosen one
            if (!_aaproperties.contains("guest"))
                _aaproperties.setProperty("guest", _passwordEncoder.encodePassword(UUID.randomUUID().toString(), null));
            addUnprotected();
            addProtected();
        } catch (Exception e) { throw new ServletException(e); }
    }

    public ClerkSessionRegistry getSessionRegistry() { return _sessionRegistry; }

    /**
     * A null provider is rejected with IllegalArgumentException.
     */
    public void addAuthenticationProvider(AuthenticationProvider pAuthProvider) {
        _authProviders.add(checkNonNull(pAuthProvider));
    }

    /**
     * Rebuilds the default chains from scratch: the Kerberos mapping and filters and any
     * registered providers are dropped, and a fresh user map is filled from aa.properties. Because
     * addProtected puts _concurrentSessionFilter back at the head of both lists, concurrent login
     * is disabled again afterwards.
     */
    public void clear() throws Exception {
        _filterChainMap.clear();
        _authProviders.clear();
        _zkauFilters.clear();
        _kerberosFilters.clear();
        _protectedLocationFilters.clear();
        // A new map leaves the discarded user service's map untouched.
        _predefinedUsers = new UserMap();
        addUnprotected();
        addProtected();
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        FilterInvocation fi = new FilterInvocation(request, response, chain);
        // Null means no pattern matched and an empty list means an unprotected path; in both cases
        // the request goes straight to the container chain.
        List<Filter> filters = getFilters(fi.getRequestUrl());
        if (filters == null || filters.isEmpty())
            chain.doFilter(request, response);
        else
            new VirtualFilterChain(fi, filters).doFilter(fi.getRequest(), fi.getResponse());
    }

    public List<Filter> getFilters(String url) {
        int firstQuestionMarkIndex = url.indexOf('?');
        if (firstQuestionMarkIndex != -1)
            url = url.substring(0, firstQuestionMarkIndex);
        for(Map.Entry<Object, List<Filter>> entry: _filterChainMap.entrySet()) {
            Object path = entry.getKey();
            // Lowering inside the loop repeats work but gives the same URL each time.
            if (_matcher.requiresLowerCaseUrl()) url = url.toLowerCase();
            boolean matched = _matcher.pathMatchesUrl(path, url);
            if (matched) return entry.getValue();
        }
        return null;
    }

    /**
     * A null list becomes an empty one. Putting a key that already exists replaces its value but
     * keeps its old position in the map, so a pattern cannot be moved later just by adding it
     * again.
     */
    public void addFilterChainMapEntry(String pPath, List<Filter> pFilters) {
        _filterChainMap.put(
                _matcher.compile(checkNonNull(pPath)),
                pFilters == null ? Collections.<Filter>emptyList() : pFilters
        );
    }

    /**
     * The new hash goes to the properties file and into the user map, so the next login checks
     * against it; null is rejected.
     */
    public void changeAdminPassword(String pNewPassword) {
        _aaproperties.setProperty("admin", _passwordEncoder.encodePassword(checkNonNull(pNewPassword), null));
        updateAdmin();
    }
    public void changeGuestPassword(String pNewPassword) {
        _aaproperties.setProperty("guest", _passwordEncoder.encodePassword(checkNonNull(pNewPassword), null));
        updateGuest();
    }
    /**
     * Registers guest plus guest0 to guest10, twelve accounts that share the guest hash and hold
     * only ROLE_USER; the bound 11 gives suffixes 0 through 10.
     */
    public void updateGuest() {
        String guestPwd = _aaproperties.getProperty("guest");
        _predefinedUsers.addUser(new User("guest", guestPwd, true, true, true, true,
                Arrays.asList(new GrantedAuthority[] { new GrantedAuthorityImpl("ROLE_USER") })));
        for (int i = 0; i < 11; ++i) {
            _predefinedUsers.addUser(new User("guest" + i, guestPwd, true, true, true, true,
                    Arrays.asList(new GrantedAuthority[] { new GrantedAuthorityImpl("ROLE_USER") })));
        }
    }
    public void updateAdmin() {
        _predefinedUsers.addUser(new User("admin", _aaproperties.getProperty("admin"), true, true, true, true,
                Arrays.asList(new GrantedAuthority[] { new GrantedAuthorityImpl("ROLE_USER"), new GrantedAuthorityImpl("ROLE_ADMIN") })));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FilterChainProxy[");
        sb.append(" UrlMatcher = ").append(_matcher);
        sb.append("; Filter Chains: ");
        sb.append(_filterChainMap);
        sb.append("]");
        return sb.toString();
    }

    private void addUnprotected() {
        addFilterChainMapEntry(LOGIN_FORM_URL, null);
        addFilterChainMapEntry("/login.jsp", null);
        addFilterChainMapEntry(BYE_FORM, null);
        addFilterChainMapEntry(TRY_AGAIN_FORM, null);
        addFilterChainMapEntry(SESSION_EXPIRED_FORM, null);
        addFilterChainMapEntry(FORBIDDEN_FORM, null);
        addFilterChainMapEntry("/print_component.jsp", null);
        addFilterChainMapEntry("/*.htm", null);
        addFilterChainMapEntry("/js/**", null);
        addFilterChainMapEntry("/skin/**", null);
        addFilterChainMapEntry("/project_bundle/**", null);
        addFilterChainMapEntry("/**/*.png", null);
        addFilterChainMapEntry("/**/*.jpg", null);
        addFilterChainMapEntry("/**/*.jpeg", null);
        addFilterChainMapEntry("/**/*.gif", null);
        addFilterChainMapEntry("/cxf/**", null);
        addFilterChainMapEntry("/bpm/**", null);
        addFilterChainMapEntry("/ws/**", null);

        String backdoorPattern = IbapInfo.getProperty("ibap.middleware.backdoor.servlet.pattern");
        if (backdoorPattern != null && !backdoorPattern.isEmpty()) {
            addFilterChainMapEntry("/" + backdoorPattern, null);
            LOG.info("Backdoor open at /{}", backdoorPattern);
        }
    }

    public void configureKerberos(String pPrincipal, String pKrb5ConfFile, String pKeytabFile, boolean pSunJaasDebug)
            throws Exception {
        checkNonNull(pPrincipal);
        checkNonNull(pKeytabFile);
        if (pKrb5ConfFile != null && !pKrb5ConfFile.isEmpty())
            System.setProperty("java.security.krb5.conf", pKrb5ConfFile);
        System.setProperty("sun.security.krb5.debug", String.valueOf(pSunJaasDebug));
        // The concurrent-session filter is included only while concurrent login is disabled,
        // matching the other chains.
        if (!isConcurrentLoginEnabled()) _kerberosFilters.add(_concurrentSessionFilter);
        _kerberosFilters.add(_securityContextPersistenceFilter);

        SunJaasKerberosTicketValidator ticketValidator = new SunJaasKerberosTicketValidator();
        ticketValidator.setDebug(true);
        ticketValidator.setKeyTabLocation(new FileSystemResource(pKeytabFile));
        ticketValidator.setServicePrincipal(pPrincipal);
        ticketValidator.afterPropertiesSet();

        // Create app authentication provider.
        KerberosServiceAuthenticationProvider kbAuthProvider = new KerberosServiceAuthenticationProvider();
        kbAuthProvider.setTicketValidator(ticketValidator);
        // Any principal whose ticket validates becomes a user of that name with ROLE_USER; the
        // password field is never checked, because the ticket already proved identity.
        kbAuthProvider.setUserDetailsService(
                new UserDetailsService() {
                    @Override
                    public UserDetails loadUserByUsername(String s)
                            throws UsernameNotFoundException, DataAccessException
                    {
                        return new User(s, "notUsed", true, true, true, true,
                                AuthorityUtils.createAuthorityList("ROLE_USER"));
                    }
                }
        );
        kbAuthProvider.afterPropertiesSet();

        ProviderManager authManager = new ProviderManager();
        // This manager holds only the Kerberos provider, so the form-login users in
        // _predefinedUsers cannot authenticate through this chain.
        authManager.setProviders(Arrays.asList(new KerberosServiceAuthenticationProvider[] { kbAuthProvider }));
        authManager.afterPropertiesSet();

        SpnegoAuthenticationProcessingFilter spnegoFilter = new SpnegoAuthenticationProcessingFilter();
        spnegoFilter.setAuthenticationManager(authManager);
        spnegoFilter.afterPropertiesSet();
        _kerberosFilters.add(spnegoFilter);

        _kerberosFilters.add(new SecurityContextHolderAwareRequestFilter());

        ExceptionTranslationFilter exceptionTranslationFilter;
        exceptionTranslationFilter = new ExceptionTranslationFilter();
        // Unauthenticated requests here get a Negotiate challenge instead of a redirect to the
        // login form.
        exceptionTranslationFilter.setAuthenticationEntryPoint(new SpnegoEntryPoint());
        exceptionTranslationFilter.afterPropertiesSet();
        _kerberosFilters.add(exceptionTranslationFilter);

        FilterSecurityInterceptor fsi = new FilterSecurityInterceptor();
        fsi.setAuthenticationManager(authManager);

        AffirmativeBased adm = new AffirmativeBased(); // at least one voter votes for access
        List<AccessDecisionVoter> voters = new ArrayList<AccessDecisionVoter>(2);
        RoleVoter roleVoter = new RoleVoter();
        roleVoter.setRolePrefix("ROLE_");
        voters.add(roleVoter);
        voters.add(new AuthenticatedVoter());
        adm.setDecisionVoters(voters);
        adm.afterPropertiesSet();
        LinkedHashMap<RequestKey, Collection<ConfigAttribute>> requestMap
                = new LinkedHashMap<RequestKey, Collection<ConfigAttribute>>();
        // Every path in this chain needs only ROLE_USER, which every validated Kerberos user
        // holds.
        requestMap.put(new RequestKey("/kerberos/**"), Collections.singleton((ConfigAttribute)new SecurityConfig("ROLE_USER")));
        fsi.setAccessDecisionManager(adm);
        fsi.setSecurityMetadataSource(new DefaultFilterInvocationSecurityMetadataSource(new AntUrlPathMatcher(true), requestMap));
        fsi.afterPropertiesSet();
        _kerberosFilters.add(fsi);

        Object protectedLocationFilterKey = null;
        for(Map.Entry<Object, List<Filter>> entry: _filterChainMap.entrySet()) {
            if (entry.getValue() == _protectedLocationFilters) {
                protectedLocationFilterKey = entry.getKey();
                break;
            }
        }
        _filterChainMap.remove(protectedLocationFilterKey);
        addFilterChainMapEntry("/kerberos/**", _kerberosFilters);
        addFilterChainMapEntry("/**", _protectedLocationFilters);
    }

    /**
     * Enabled means the zkau chain holds only the persistence filter. addProtected starts it with
     * two entries, so concurrent login is disabled by default.
     */
    public boolean isConcurrentLoginEnabled() { return _zkauFilters.size() == 1; }

    /**
     * Puts _concurrentSessionFilter at the head of each list that lacks it, so requests on expired
     * sessions are handled before any other filter; an empty Kerberos list stays empty until
     * configureKerberos runs.
     */
    public void disableConcurrentLogin() {
        if (_zkauFilters.size() == 1) _zkauFilters.add(0, _concurrentSessionFilter);
        if (!_protectedLocationFilters.isEmpty() && _protectedLocationFilters.get(0) != _concurrentSessionFilter)
            _protectedLocationFilters.add(0, _concurrentSessionFilter);
        if (!_kerberosFilters.isEmpty() && _kerberosFilters.get(0) != _concurrentSessionFilter)
            _kerberosFilters.add(0, _concurrentSessionFilter);
    }

    /**
     * Removing a filter that is not in a list does nothing, so repeated calls change nothing.
     */
    public void enableConcurrentLogin() {
        _zkauFilters.remove(_concurrentSessionFilter);
        _protectedLocationFilters.remove(_concurrentSessionFilter);
        _kerberosFilters.remove(_concurrentSessionFilter);
    }

    /**
     * The catch-all chain runs in this order: concurrent session check, context restore, logout,
     * form login, request wrapping, session management, exception translation, then the access
     * check.
     */
    private void addProtected() throws Exception {
        // Places: /zkau/**

        _zkauFilters.add(_concurrentSessionFilter);
        _zkauFilters.add(_securityContextPersistenceFilter);
        // This chain has no login or access-check filters; it only restores the session's context
        // and enforces session expiry.
        addFilterChainMapEntry("/zkau/**", _zkauFilters);

        // Places: /**

        addFilterChainMapEntry("/**", _protectedLocationFilters);
        _protectedLocationFilters.add(_concurrentSessionFilter);
        _protectedLocationFilters.add(_securityContextPersistenceFilter);

        // Handlers run in order, first clearing the security context and session, then expiring
        // the session cookie; the user is then redirected to the bye page.
        LogoutFilter logoutFilter = new LogoutFilter(
                BYE_FORM,
                new LogoutHandler[]{
                        _securityContextLogoutHandler,
                        new LogoutHandler() {
                            @Override
                            public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
                                Cookie[] cookies = request.getCookies();
                                // Requests without cookies have nothing to expire.
                                if (cookies == null) return;
                                for (Cookie c : cookies) {
                                    if ("JSESSIONID".equalsIgnoreCase(c.getName())) {
                                        // Max age 0, sent back on the response, tells the browser
                                        // to delete the cookie; only the first JSESSIONID match,
                                        // compared case-insensitively, is handled.
                                        c.setMaxAge(0);
                                        response.addCookie(c);
                                        break;
                                    }
                                }
                            }
                        }
                }
        );
        logoutFilter.afterPropertiesSet();
        _protectedLocationFilters.add(logoutFilter);

        ProviderManager authManager = new ProviderManager();

        DaoAuthenticationProvider daoAuthProvider = new DaoAuthenticationProvider();
        daoAuthProvider.setPasswordEncoder(_passwordEncoder);
        InMemoryDaoImpl udsv = new InMemoryDaoImpl();
        // The user map must be filled and set before afterPropertiesSet, which validates the
        // in-memory service.
        updateAdmin();
        updateGuest();
        udsv.setUserMap(_predefinedUsers);
        udsv.afterPropertiesSet();
        daoAuthProvider.setUserDetailsService(udsv);
        daoAuthProvider.afterPropertiesSet();
        _authProviders.add(daoAuthProvider);

        // The DAO provider comes after any providers registered through addAuthenticationProvider
        // before this point.
        authManager.setProviders(_authProviders);
        authManager.afterPropertiesSet();

        ExtraLoginParamAuthenticationFilter authenticationFilter = new ExtraLoginParamAuthenticationFilter(_pico);
        // Successful logins go through the session strategy, which enforces the one-session limit;
        // failed ones are redirected to the try-again page.
        authenticationFilter.setSessionAuthenticationStrategy(_sessionAuthStrategy);
        authenticationFilter.setAuthenticationManager(authManager);
        authenticationFilter.setAuthenticationFailureHandler(new SimpleUrlAuthenticationFailureHandler(TRY_AGAIN_FORM));
        authenticationFilter.afterPropertiesSet();
        _protectedLocationFilters.add(authenticationFilter);

        _protectedLocationFilters.add(new SecurityContextHolderAwareRequestFilter());

        SessionManagementFilter smf = new SessionManagementFilter(_sessionSecurityContextRepository);
        // A request carrying a session id the server no longer knows is sent to the
        // session-expired page.
        smf.setInvalidSessionUrl(SESSION_EXPIRED_FORM);
        smf.setSessionAuthenticationStrategy(_sessionAuthStrategy);
        smf.afterPropertiesSet();
        _protectedLocationFilters.add(smf);

        LoginUrlAuthenticationEntryPoint formEntryPoint = new LoginUrlAuthenticationEntryPoint();
        formEntryPoint.setLoginFormUrl(LOGIN_FORM_URL);
        formEntryPoint.afterPropertiesSet();
        ExceptionTranslationFilter exceptionTranslationFilter;
        exceptionTranslationFilter = new ExceptionTranslationFilter();
        exceptionTranslationFilter.setAuthenticationEntryPoint(formEntryPoint);
        exceptionTranslationFilter.afterPropertiesSet();
        // Placed just before the interceptor so it turns the interceptor's authentication failures
        // into a redirect to the login form.
        _protectedLocationFilters.add(exceptionTranslationFilter);

        FilterSecurityInterceptor fsi = new FilterSecurityInterceptor();
        fsi.setAuthenticationManager(authManager);

        // RoleVoter votes on ROLE_ attributes; AuthenticatedVoter abstains, since none of the
        // attributes here are IS_AUTHENTICATED_ ones, so roles alone decide.
        AffirmativeBased adm = new AffirmativeBased(); // at least one voter votes for access
        List<AccessDecisionVoter> voters = new ArrayList<AccessDecisionVoter>(2);
        RoleVoter roleVoter = new RoleVoter();
        roleVoter.setRolePrefix("ROLE_");
        voters.add(roleVoter);
        voters.add(new AuthenticatedVoter());
        adm.setDecisionVoters(voters);
        adm.afterPropertiesSet();
        LinkedHashMap<RequestKey, Collection<ConfigAttribute>> requestMap
                = new LinkedHashMap<RequestKey, Collection<ConfigAttribute>>();
        requestMap.put(new RequestKey("/admin/**"), Collections.singleton((ConfigAttribute)new SecurityConfig("ROLE_ADMIN")));
        requestMap.put(new RequestKey("/**"), Collections.singleton((ConfigAttribute)new SecurityConfig("ROLE_USER")));
        fsi.setAccessDecisionManager(adm);
        fsi.setSecurityMetadataSource(new DefaultFilterInvocationSecurityMetadataSource(new AntUrlPathMatcher(true), requestMap));
        fsi.afterPropertiesSet();
        _protectedLocationFilters.add(fsi);
    }

    /**
     * Returns its argument unchanged so it can wrap a value inline; null throws
     * IllegalArgumentException.
     */
    protected static <T> T checkNonNull(T t) {
        if (t == null) throw new IllegalArgumentException("Null not allowed");
        return t;
    }

    private File getAAConfFile() {
        PicoContainer pico = (PicoContainer) getServletContext().getAttribute("pico");
        Configuration conf = pico.getComponent(Configuration.class);
        // aa.properties lives in the web context folder of the Configuration component found in
        // the pico container.
        return new File(conf.getWebContext().getFolder(), "aa.properties");

    }

    /**
     * A fresh instance is made for each request, because its position counter is state for that
     * request only.
     */
    private static class VirtualFilterChain implements FilterChain {
        private FilterInvocation _fi;
        private List<Filter> _additionalFilters;
        private int _currentPosition = 0;

        private VirtualFilterChain(FilterInvocation filterInvocation, List<Filter> additionalFilters) {
            _fi = filterInvocation;
            _additionalFilters = additionalFilters;
        }

        /**
         * Each call advances one filter, and the container chain runs once all filters have passed
         * the request on. With two filters: position 0 runs filter 0, its call back runs filter 1,
         * and the next call finds position 2 equal to the size. A filter that does not call back
         * stops the chain.
         */
        public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
            if (_currentPosition == _additionalFilters.size())
                _fi.getChain().doFilter(request, response);
            else {
                _currentPosition++;
                _additionalFilters.get(_currentPosition - 1).doFilter(request, response, this);
            }
        }

    }


}
