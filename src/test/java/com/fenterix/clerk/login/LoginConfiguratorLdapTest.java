/*
 * Builds the whole login path in one test: a directory server with one user, a project whose auth
 * and LDAP confs come from ProjectHandlerImpl over stored Groovy text, a pico container in the
 * servlet context, and a Spring context holding the FilterChainProxy bean. LoginConfiguratorImpl
 * is set to LDAP, then two login POSTs run through the chain, one with a wrong password and one
 * with the right one, and the session's security context shows each outcome. tearDown closes the
 * Spring context, the JPA factory and the directory server, each only if the test got far enough
 * to create it.
 */
package com.fenterix.clerk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenterix.clerk.aa.FilterChainProxy;
import com.fenterix.clerk.aa.api.AuthorizationMethod;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.groovy.GroovyConfigurationHandler;
import com.fenterix.clerk.conf.service.PersistenceService;
import com.fenterix.clerk.conf.service.ProjectHandlerImpl;
import com.fenterix.clerk.conf.service.impl.ProjectRowsTest;
import com.fenterix.clerk.psm.api.Index;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.MutablePicoContainer;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * LDAP login as the program joins it: the active project's auth conf (stored Groovy text) says LDAP,
 * LoginConfiguratorImpl adds an LDAP provider to the springSecurityFilterChain bean, and a login POST
 * through that chain binds against an UnboundID in-memory directory on localhost.
 */
public class LoginConfiguratorLdapTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private InMemoryDirectoryServer ds;
	private EntityManagerFactory emf;
	private GenericWebApplicationContext spring;

	@After
	public void tearDown() {
		if (spring != null) {
			spring.close();
		}
		if (emf != null) {
			emf.close();
		}
		if (ds != null) {
			ds.shutDown(true);
		}
	}

	@Test
	public void ldapUserLogsInWithRoleUser() throws Exception {
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		cfg.addAdditionalBindCredentials("cn=Directory Manager", "secret");
		// Port 0 lets the system choose a free port; getListenPort reads it back when the LDAP URL
		// is built.
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("localhost"), 0, null));
		ds = new InMemoryDirectoryServer(cfg);
		// The base entry and the people unit must exist before the user entry beneath them can be
		// added.
		ds.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ds.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		ds.add("dn: uid=jdoe,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe",
				"sn: Doe", "userPassword: jdoe-pw");
		ds.startListening();

		// the project's configuration rows and handlers as WebContextImpl makes them (H2 in memory)
		PersistenceService ps = ProjectRowsTest.inMemoryPersistenceService("loginldap");
		emf = ps.getEntityManagerFactory();
		GroovyConfigurationHandler handler = new GroovyConfigurationHandler(tmp.getRoot());
		// The LDAP_CONFIG block names its entry and connection "main", which the ldap.connection
		// setting given to configure refers to; the URL uses the port the server actually listens
		// on.
		handler.importBrtConfiguration("LDAP_CONFIG {\n main {\n  id = 'main'\n  connection = 'main'\n"
				+ "  provider_url = 'ldap://localhost:" + ds.getListenPort() + "'\n  user_dn = 'cn=Directory Manager'\n"
				+ "  password = 'secret'\n  search_base = 'dc=example,dc=com'\n }\n}\n");
		ProjectHandlerImpl projectHandler = new ProjectHandlerImpl("p1", handler, ps);
		projectHandler.createDefaultProject("Project 1");

		// Proxies that answer only the named methods; any other call throws, so an unexpected
		// dependency of the login code fails the test.
		Project project = stub(Project.class, "getAuthConf", projectHandler.getAuthConf(), "getLdapConf",
				projectHandler.getLdapConf());
		WebContext webContext = stub(WebContext.class, "hasActiveProject", true, "getActiveProject", project,
				"getFolder", tmp.getRoot());
		MockServletContext servletContext = new MockServletContext();
		Configuration conf = stub(Configuration.class, "getWebContext", webContext, "getServletContext", servletContext);
		MutablePicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(Configuration.class, conf);
		servletContext.setAttribute("pico", pico);

		// the springSecurityFilterChain bean as the root web application context creates it
		spring = new GenericWebApplicationContext(servletContext);
		spring.registerBeanDefinition("springSecurityFilterChain", new RootBeanDefinition(FilterChainProxy.class));
		// refresh creates the filter chain bean; registering the context under
		// ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE makes it the root web application context found
		// through the servlet context.
		spring.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);
		FilterChainProxy fcp = (FilterChainProxy) spring.getBean("springSecurityFilterChain");

		// The Index proxy reports not loaded and accepts addListener calls, returning null.
		LoginConfiguratorImpl login = new LoginConfiguratorImpl(conf, stub(Index.class, "isLoaded", false,
				"addListener", null));
		Map<String, String> auth = new HashMap<String, String>();
		auth.put("ldap.connection", "main");
		auth.put("ldap.search.filter", "(uid={0})");
		// The search filter puts the login name in place of {0}, so jdoe is found as uid=jdoe
		// under the search base.
		login.configure(AuthorizationMethod.LDAP, auth);
		assertEquals(AuthorizationMethod.LDAP, login.getAuthMethod());

		MockHttpServletRequest wrong = post(servletContext, "jdoe", "wrong");
		MockHttpServletResponse wrongResponse = new MockHttpServletResponse();
		fcp.doFilter(wrong, wrongResponse, new MockFilterChain());
		System.out.println("LDAP login, wrong password -> " + wrongResponse.getRedirectedUrl());
		// jdoe exists but the bind fails with the wrong password, so the chain sends the retry
		// form and keeps no security context in the session.
		assertEquals(FilterChainProxy.TRY_AGAIN_FORM, wrongResponse.getRedirectedUrl());
		assertNull(wrong.getSession().getAttribute("SPRING_SECURITY_CONTEXT"));

		MockHttpServletRequest ok = post(servletContext, "jdoe", "jdoe-pw");
		MockHttpServletResponse okResponse = new MockHttpServletResponse();
		fcp.doFilter(ok, okResponse, new MockFilterChain());
		SecurityContext context = (SecurityContext) ok.getSession().getAttribute("SPRING_SECURITY_CONTEXT");
		// The message names the redirect target, which shows where the login went if no context
		// was stored.
		assertNotNull("no security context after the LDAP login, went to " + okResponse.getRedirectedUrl(), context);
		Authentication user = context.getAuthentication();
		System.out.println("LDAP login -> " + okResponse.getRedirectedUrl() + " as " + user.getName() + " "
				+ user.getAuthorities());
		assertEquals("/", okResponse.getRedirectedUrl());
		assertEquals("jdoe", user.getName());
		// The directory entry carries no group data, and the login grants exactly ROLE_USER.
		assertEquals(AuthorityUtils.createAuthorityList("ROLE_USER"), user.getAuthorities());
	}

	private static MockHttpServletRequest post(MockServletContext pContext, String pUser, String pPassword) {
		MockHttpServletRequest request = new MockHttpServletRequest(pContext, "POST", "/j_spring_security_check");
		// Spring Security's path matching reads the servlet path, which MockHttpServletRequest
		// leaves empty unless it is set.
		request.setServletPath("/j_spring_security_check");
		request.addParameter("j_username", pUser);
		request.addParameter("j_password", pPassword);
		return request;
	}

	/** An interface whose named methods give fixed answers (name, answer, name, answer, ...). */
	private static <T> T stub(Class<T> type, Object... answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			// Object methods: equals is identity, hashCode the identity hash, and toString the
			// interface's simple name, so the proxies can sit in collections and logs.
			if (m.getDeclaringClass() == Object.class) {
				return m.getName().equals("equals") ? p == a[0]
						: m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : type.getSimpleName();
			}
			// answers holds name-answer pairs, so the loop steps by two; the first matching name
			// wins.
			for (int i = 0; i < answers.length; i += 2) {
				if (m.getName().equals(answers[i])) {
					return answers[i + 1];
				}
			}
			// Any method not named in answers throws, naming the method.
			throw new UnsupportedOperationException(m.getName());
		}));
	}
}
