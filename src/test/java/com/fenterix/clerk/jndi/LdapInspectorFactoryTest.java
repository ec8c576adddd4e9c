/*
 * Sets up an in-memory LDAP directory on an ephemeral localhost port holding one person entry,
 * then builds the "main" connection entry of the LDAP conf from its listening port. Three paths
 * then use that directory. The first borrows an inspector from LdapInspectorFactoryImpl to search
 * and modify directly. The second runs the LdapObjectUpdate pageflow command. The third runs
 * LdapQuery repeatedly. Both commands find their components in a pico container placed in ZK's web
 * app, so ldapConf must run only after setUp has started the listener.
 */
package com.fenterix.clerk.jndi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.cache.ClerkCacheManagerImpl;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.groovy.GroovyConfigurationHandler;
import com.fenterix.clerk.conf.service.impl.LdapConfImpl;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.PseudoLiteralVar;
import com.fenterix.clerk.pfe.impl.commands.jndi.LdapQuery;
import com.fenterix.clerk.pfe.impl.commands.ldap.LdapObjectUpdate;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.picocontainer.DefaultPicoContainer;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.WebApps;

/**
 * LDAP access as the program joins it: the active project's LDAP conf (stored Groovy text read by
 * LdapConfImpl) names a connection; LdapInspectorFactoryImpl pools LdapInspectorImpl on it, against
 * an UnboundID in-memory directory on localhost.
 */
public class LdapInspectorFactoryTest {

	/**
	 * The entry that setUp adds and every test reads or changes.
	 */
	private static final String DN = "uid=jdoe,ou=people,dc=example,dc=com";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A fresh server is made per test and shut down after it, so changes from one test never reach
	 * another.
	 */
	private InMemoryDirectoryServer ds;

	@Before
	public void setUp() throws Exception {
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// These credentials must match user_dn and password in the conf text of ldapConf, or the
		// bind fails.
		cfg.addAdditionalBindCredentials("cn=Directory Manager", "secret");
		// Port 0 lets the system choose a free port, and ldapConf reads it back through
		// getListenPort.
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("localhost"), 0, null));
		ds = new InMemoryDirectoryServer(cfg);
		ds.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ds.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		ds.add("dn: " + DN, "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe", "mail: jdoe@example.com");
		ds.startListening();
		ClerkCacheManagerImpl.getCacheManager().getBrtConfCache().removeAll(); // the conf cache is static: each test reads its own
	}

	@After
	public void tearDown() {
		// Passing true also closes client connections that are still open, including pooled ones.
		ds.shutDown(true);
	}

	@Test
	public void searchAndModifyThroughPooledInspector() throws Exception {
		LdapConfImpl ldapConf = ldapConf();
		assertTrue("connectivity test of the admin screen", ldapConf.getFromConnection("main").testConnection());
		LdapInspectorFactoryImpl factory = new LdapInspectorFactoryImpl(conf(ldapConf));

		LdapInspector li = factory.borrowInspector("main");
		List<Map<String, List>> found = li.search("(uid=jdoe)", new String[] {"cn", "mail"});
		System.out.println("LDAP search: " + found);
		assertEquals(1, found.size());
		assertEquals(Arrays.asList("John Doe"), found.get(0).get("cn"));
		// Besides the requested attributes, each search result carries the entry's DN under the
		// key fullName.
		assertEquals(Arrays.asList(DN), found.get(0).get("fullName"));

		li.setLdapAttributeValues("mail", Arrays.asList("john@example.com"), true, DN);
		// Reading back through a search by cn shows that the modify reached the server, not just a
		// local copy.
		List mail = li.readSingleProperty("(cn=John Doe)", "mail");
		System.out.println("LDAP mail after modify: " + mail + " / server: " + ds.getEntry(DN).getAttributeValue("mail"));
		assertEquals(Arrays.asList("john@example.com"), mail);
		// Returning the inspector and resetting the factory leave no borrowed connection behind.
		factory.returnInspector(li);
		factory.reset();
	}

	/** LdapObjectUpdate (014 commands/ldap): the entry's name comes from its JavaScript filter (Nashorn on JDK 17). */
	@Test
	public void ldapObjectUpdateChangesAttribute() throws Exception {
		DefaultPicoContainer pico = currentPico();
		LdapObjectUpdate cmd = new LdapObjectUpdate();
		cmd.setMapping(LdapObjectUpdate.LDAP_CONFIG_ID, "main");
		// The uid variable, as a string literal, is what the filter expression below refers to by
		// name.
		cmd.setMapping(LdapObjectUpdate.SEARCH_PARAMETERS, new Variable[] {new PseudoLiteralVar("uid", new Literal("jdoe", XSD.STRING))});
		// The expression builds the entry's full DN string from uid.
		cmd.setMapping(LdapObjectUpdate.SEARCH_FILTER, "'uid=' + uid + ',ou=people,dc=example,dc=com'");
		cmd.setMapping(LdapObjectUpdate.ATTRIBUTE_MAP, Collections.singletonMap("mail", "doe@example.org"));
		// The command gets the pico container from the context, and this proxy answers only
		// getPico.
		assertTrue(cmd.execute(stub(PageflowContext.class, "getPico", pico)));
		assertEquals("doe@example.org", ds.getEntry(DN).getAttributeValue("mail"));
	}

	/** LdapQuery (014 commands/jndi) gives its inspector back: a third run on a pool of max_connections 2 ends. */
	@Test(timeout = 20000)
	public void ldapQueryRunsMoreOftenThanThePoolHoldsInspectors() throws Exception {
		DefaultPicoContainer pico = currentPico();
		LdapQuery cmd = new LdapQuery();
		cmd.setMapping(LdapQuery.CONNECTION_ID, "main");
		cmd.setMapping(LdapQuery.PROPERTY, "mail");
		// Three runs against a pool of two; if an inspector were kept, the third borrow would
		// block and the timeout would fail the test.
		for (int i = 0; i < 3; i++) {
			assertTrue(cmd.execute(stub(PageflowContext.class, "getPico", pico)));
		}
	}

	/** The components of the commands on the conf of this test, in ZK's current web app as Util.getPico reads it. */
	private DefaultPicoContainer currentPico() throws Exception {
		// Each call builds a new conf and factory, so the tests do not share a pool.
		Configuration conf = conf(ldapConf());
		DefaultPicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(Configuration.class, conf);
		pico.addComponent(LdapInspectorFactory.class, new LdapInspectorFactoryImpl(conf));
		// The instance initializer of this anonymous WebApps subclass assigns _wapp, and the
		// instance itself is discarded. The proxy returns pico for getAttribute whatever the
		// attribute name.
		new WebApps() { { _wapp = stub(WebApp.class, "getAttribute", pico); } };
		return pico;
	}

	/** The active project's LDAP conf as stored: the entry main on the directory of this test. */
	private LdapConfImpl ldapConf() throws Exception {
		GroovyConfigurationHandler handler = new GroovyConfigurationHandler(tmp.getRoot());
		// max_connections = 2 sets the pool size that the LdapQuery test goes beyond.
		handler.importBrtConfiguration("LDAP_CONFIG {\n main {\n  id = 'main'\n  connection = 'main'\n"
				+ "  provider_url = 'ldap://localhost:" + ds.getListenPort() + "'\n  user_dn = 'cn=Directory Manager'\n"
				+ "  password = 'secret'\n  search_base = 'dc=example,dc=com'\n  max_connections = 2\n }\n}\n");
		return new LdapConfImpl("p1", null, handler);
	}

	/** Configuration → WebContext → active Project → its LDAP conf, as LdapInspectorFactoryImpl reads it. */
	private static Configuration conf(Object ldapConf) {
		Project project = stub(Project.class, "getLdapConf", ldapConf);
		return stub(Configuration.class, "getWebContext", stub(WebContext.class, "getActiveProject", project));
	}

	/**
	 * Builds a dynamic proxy that returns answer for the named method, ignoring its arguments, and
	 * throws UnsupportedOperationException for any other method.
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
