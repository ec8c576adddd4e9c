package com.fenterix.clerk.jndi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.groovy.GroovyConfigurationHandler;
import com.fenterix.clerk.conf.service.impl.LdapConfImpl;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LDAP access as the program joins it: the active project's LDAP conf (stored Groovy text read by
 * LdapConfImpl) names a connection; LdapInspectorFactoryImpl pools LdapInspectorImpl on it, against
 * an UnboundID in-memory directory on localhost.
 */
public class LdapInspectorFactoryTest {

	private static final String DN = "uid=jdoe,ou=people,dc=example,dc=com";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private InMemoryDirectoryServer ds;

	@Before
	public void setUp() throws Exception {
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		cfg.addAdditionalBindCredentials("cn=Directory Manager", "secret");
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("localhost"), 0, null));
		ds = new InMemoryDirectoryServer(cfg);
		ds.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ds.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		ds.add("dn: " + DN, "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe", "mail: jdoe@example.com");
		ds.startListening();
	}

	@After
	public void tearDown() {
		ds.shutDown(true);
	}

	@Test
	public void searchAndModifyThroughPooledInspector() throws Exception {
		GroovyConfigurationHandler handler = new GroovyConfigurationHandler(tmp.getRoot());
		handler.importBrtConfiguration("LDAP_CONFIG {\n main {\n  id = 'main'\n  connection = 'main'\n"
				+ "  provider_url = 'ldap://localhost:" + ds.getListenPort() + "'\n  user_dn = 'cn=Directory Manager'\n"
				+ "  password = 'secret'\n  search_base = 'dc=example,dc=com'\n  max_connections = 2\n }\n}\n");
		LdapConfImpl ldapConf = new LdapConfImpl("p1", null, handler);
		assertTrue("connectivity test of the admin screen", ldapConf.getFromConnection("main").testConnection());
		LdapInspectorFactoryImpl factory = new LdapInspectorFactoryImpl(conf(ldapConf));

		LdapInspector li = factory.borrowInspector("main");
		List<Map<String, List>> found = li.search("(uid=jdoe)", new String[] {"cn", "mail"});
		System.out.println("LDAP search: " + found);
		assertEquals(1, found.size());
		assertEquals(Arrays.asList("John Doe"), found.get(0).get("cn"));
		assertEquals(Arrays.asList(DN), found.get(0).get("fullName"));

		li.setLdapAttributeValues("mail", Arrays.asList("john@example.com"), true, DN);
		List mail = li.readSingleProperty("(cn=John Doe)", "mail");
		System.out.println("LDAP mail after modify: " + mail + " / server: " + ds.getEntry(DN).getAttributeValue("mail"));
		assertEquals(Arrays.asList("john@example.com"), mail);
		factory.returnInspector(li);
		factory.reset();
	}

	/** Configuration → WebContext → active Project → its LDAP conf, as LdapInspectorFactoryImpl reads it. */
	private static Configuration conf(Object ldapConf) {
		Project project = stub(Project.class, "getLdapConf", ldapConf);
		return stub(Configuration.class, "getWebContext", stub(WebContext.class, "getActiveProject", project));
	}

	private static <T> T stub(Class<T> type, String method, Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			if (m.getName().equals(method)) {
				return answer;
			}
			throw new UnsupportedOperationException(m.getName());
		}));
	}
}
