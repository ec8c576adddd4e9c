package com.fenterix.clerk.core.rest;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.sw.parsers.DefaultNamespaceManager;
import com.fenterix.sw.util.UUIDGenerator;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.sql.DataSource;
import javax.ws.rs.core.Response;

import org.apache.camel.impl.DefaultCamelContext;
import org.apache.cxf.jaxrs.ext.MessageContext;
import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.picocontainer.DefaultPicoContainer;
import org.zkoss.zk.ui.http.WebManager;

/**
 * CoreRestServiceImpl.exportClassTable as the CXF servlet runs it: the service reads "pico" from the
 * ZK web app of its servlet context (the MessageContext CXF injects), writes the class table of
 * Person (H2) as a '|' CSV, takes the earlier file off the Camel endpoint and sends the new one
 * there (a file: endpoint in a temp folder). The import direction consumes a camel-ftp RemoteFile
 * and needs a remote server, so it is not run here.
 */
public class ClassTableCamelTest {

	private static final String DDL = "CREATE TABLE IBAP_PERSISTENCE_MAP (PROJECT CHAR(120) NOT NULL, VERSION CHAR(50) NOT NULL, MAP BLOB NOT NULL)|"
			+ "CREATE TABLE PERSON (INTERNAL_PK INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(100), INTERNAL_BLOCK_TIMEOUT TIMESTAMP)";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportedTableArrivesAtEndpoint() throws Exception {
		DataSource h2 = JdbcConnectionPool.create("jdbc:h2:mem:" + tmp.getRoot().getName() + ";DB_CLOSE_DELAY=-1", "sa", "");
		TestJndi.bind("java:comp/env/jdbc/ibap", h2);
		try (Connection c = h2.getConnection()) {
			for (String ddl : DDL.split("\\|"))
				c.createStatement().execute(ddl);
			c.createStatement().execute("INSERT INTO PERSON (NAME) VALUES ('Ann'), ('Bob')");
		}
		// the project's units, as in ExportImportH2Test: its persistence map (also the database map) and DDL
		File psm = tmp.newFolder("psm");
		String map = new String(Files.readAllBytes(Paths.get(getClass().getResource("PERSISTENCE_MAP.rdf").toURI())), StandardCharsets.UTF_8);
		String[][] units = { { "PROJECT_METADATA", "PROJECT_METADATA", "project.id=sample01\nproject.name=sample\n" },
				{ "PERSISTENCE_MAP", "PERSISTENCE_MAP.rdf", map }, { "DATABASE_MAP", "DATABASE_MAP.rdf", map }, { "DB_DDL", "DB_DDL.sql", DDL } };
		StringBuilder json = new StringBuilder("{");
		for (String[] unit : units) {
			Files.write(new File(psm, unit[1]).toPath(), unit[2].getBytes(StandardCharsets.UTF_8));
			json.append(json.length() > 1 ? "," : "").append('"').append(unit[0]).append("\":{\"name\":\"").append(unit[0])
					.append("\",\"type\":\"").append(unit[0]).append("\",\"ts\":1000,\"path\":\"").append(unit[1]).append("\"}");
		}
		Files.write(new File(psm, "index.json").toPath(), json.append("}").toString().getBytes(StandardCharsets.UTF_8));
		IndexImpl index = new IndexImpl();
		ProjectDataSourceProvider dsp = new ProjectDataSourceProvider();
		dsp.setProject(stub(Project.class, null));
		CorePersistenceManagerImpl cpm = new CorePersistenceManagerImpl(dsp, new DefaultNamespaceManager(), index, new UUIDGenerator());
		index.load(psm);

		// the application's container, as the start listener fills it, in the ZK web app of the servlet context
		DefaultCamelContext camel = new DefaultCamelContext();
		camel.start();
		DefaultPicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(CorePersistenceManager.class, cpm);
		pico.addComponent(camel);
		CoreRestServiceImpl service = service(pico);

		File out = tmp.newFolder("out");
		Files.write(new File(out, "person.csv").toPath(), "stale".getBytes(StandardCharsets.UTF_8));
		String ep = "file:" + out.getAbsolutePath() + "?fileName=person.csv";
		try {
			Response r = service.exportClassTable("http://example.org/sample#Person", ep, 2000);
			assertEquals(200, r.getStatus());
		} finally {
			camel.stop();
		}
		String got = new String(Files.readAllBytes(new File(out, "person.csv").toPath()), StandardCharsets.UTF_8).replace("\r", "");
		System.out.println("exportClassTable -> " + ep + ":\n" + got);
		assertEquals("http://example.org/sample#Person|http://example.org/sample#Person_name\n1|Ann\n2|Bob\n", got);
	}

	/** The service as CXF makes it, its MessageContext (@Context) on a servlet context whose ZK web app holds pPico. */
	static CoreRestServiceImpl service(DefaultPicoContainer pPico) throws Exception {
		ServletContext sc = stub(ServletContext.class, new ConcurrentHashMap<String, Object>());
		new WebManager(sc, "/zkau").getWebApp().setAttribute("pico", pPico);
		CoreRestServiceImpl service = new CoreRestServiceImpl();
		Field mc = CoreRestServiceImpl.class.getDeclaredField("mc"); // what CXF injects (@Context)
		mc.setAccessible(true);
		mc.set(service, stub(MessageContext.class, sc));
		return service;
	}

	/**
	 * Interface stand-ins: a ServletContext keeps its attributes in pAnswer (a Map); a MessageContext
	 * answers getServletContext with pAnswer; a Project is the master project "sample", its interface-typed
	 * getters giving stand-ins; else null/0/false.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> pType, Object pAnswer) {
		return pType.cast(Proxy.newProxyInstance(pType.getClassLoader(), new Class<?>[] { pType }, (p, m, a) -> {
			switch (m.getName()) {
			case "getServletContext":
				return pAnswer;
			case "getAttribute":
				return ((Map<String, Object>) pAnswer).get(a[0]);
			case "setAttribute":
				((Map<String, Object>) pAnswer).put((String) a[0], a[1]);
				return null;
			case "removeAttribute":
				((Map<String, Object>) pAnswer).remove(a[0]);
				return null;
			case "getAttributeNames":
				return Collections.enumeration(((Map<String, Object>) pAnswer).keySet());
			case "getInitParameterNames":
				return Collections.emptyEnumeration();
			case "isMaster":
				return true;
			case "getName":
				return "sample";
			case "hashCode":
				return System.identityHashCode(p);
			case "equals":
				return p == a[0];
			default:
				Class<?> r = m.getReturnType();
				return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L
						: r.isInterface() && pType == Project.class ? stub(r, null) : null;
			}
		}));
	}
}
