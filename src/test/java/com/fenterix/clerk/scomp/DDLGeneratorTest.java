/*
 * Binds an in-memory H2 data source under the IBAP JNDI name, then wires DDLGenerator by hand from
 * a project-scoped data-source provider, the persistence managers and a BPMN engine manager. The
 * project proxy asks for the Activiti engine. generateDDLsFiles must write five named scripts with
 * recognizable table names. exportDDLsToZip, run on the same folder after a user DDL and an
 * unrelated text file are added, must pack the five scripts and UserDdl.sql but not the text file.
 */
package com.fenterix.clerk.scomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.bpm.BPMNEngineManagerImpl;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.schema.ConfigurationDDLGenerator;
import com.fenterix.clerk.jndi.LdapInspectorFactoryImpl;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.persistence.online.OnlinePersistenceManagerImpl;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.sw.parsers.DefaultNamespaceManager;
import com.fenterix.sw.util.UUIDGenerator;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.camel.impl.DefaultCamelContext;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DDLGenerator on an empty H2 (TEST mode: the IBAP data source bound under ibap.jndi.ds) for a project that needs the
 * Activiti engine: generateDDLsFiles writes the BPMN engine, configuration and Spring Batch create/drop scripts
 * (ConfigurationDDLGenerator's H2 templates), and exportDDLsToZip packs them with the project's UserDdl.sql.
 */
public class DDLGeneratorTest {

	/**
	 * The data source is created once, and the test sets its URL after binding it. The bound
	 * object is this same instance, so it carries the URL set below.
	 */
	private static final JdbcDataSource H2 = new JdbcDataSource();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesTheDdlFilesAndZipsThem() throws Exception {
		// This binding is the IBAP data source found under ibap.jndi.ds in TEST mode.
		TestJndi.bind("java:comp/env/jdbc/ibap", H2);
		IbapInfo.init(); // the tmp folder of the zip (the web app's WebAppInit does it in the server)
		// The nanoTime suffix gives each run its own empty database. DB_CLOSE_DELAY=-1 keeps an H2
		// in-memory database alive after its last connection closes, so the schema survives
		// between the generator's connections.
		H2.setURL("jdbc:h2:mem:ddl" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
		final File webFolder = tmp.newFolder("clerk");
		// Only getFolder of the WebContext gives a value, the temporary clerk folder. Every other
		// method returns null.
		Configuration conf = new Configuration() {
			public WebContext getWebContext() {
				return (WebContext) Proxy.newProxyInstance(WebContext.class.getClassLoader(), new Class<?>[] { WebContext.class },
						(proxy, method, args) -> method.getName().equals("getFolder") ? webFolder : null);
			}
			public javax.servlet.ServletContext getServletContext() {
				return null;
			}
		};
		IndexImpl index = new IndexImpl();
		ProjectDataSourceProvider dsp = new ProjectDataSourceProvider();
		// The provider is tied to PROJECT before the persistence managers and the BPMN manager
		// receive it.
		dsp.setProject(PROJECT);
		CorePersistenceManagerImpl cpm = new CorePersistenceManagerImpl(dsp, new DefaultNamespaceManager(), index, new UUIDGenerator());
		// The ScriptRunner comes from the same stub as the project, so it also answers getName
		// with "sample". The null argument is passed as given.
		BPMNEngineManagerImpl bpmn = new BPMNEngineManagerImpl(conf, index, stub(ScriptRunner.class), new DefaultCamelContext(), null, cpm,
				new OnlinePersistenceManagerImpl(cpm, new UUIDGenerator(), new DefaultNamespaceManager(), index, null),
				new LdapInspectorFactoryImpl(conf), dsp);
		DDLGenerator generator = new DDLGenerator(bpmn, new ConfigurationDDLGenerator(dsp), conf);

		File dir = tmp.newFolder("ddl");
		// All five scripts are written into dir. The create and drop scripts for the configuration
		// and Spring Batch tables both mention their table names, which the assertions test by
		// substring.
		generator.generateDDLsFiles(dir, PROJECT);
		assertTrue(read(dir, "BpmnEngineDDL.sql").contains("create table ACT_RU_EXECUTION"));
		assertTrue(read(dir, "ConfigCreateDDL.sql").contains("CREATE TABLE IBAP_BRTCONF"));
		assertTrue(read(dir, "ConfigDropDDL.sql").contains("IBAP_BRTCONF"));
		assertTrue(read(dir, "SpringBatchCreateDDL.sql").contains("BATCH_JOB_INSTANCE"));
		assertTrue(read(dir, "SpringBatchDropDDL.sql").contains("BATCH_JOB_INSTANCE"));

		// These two files are added after generation, so the zip step reads the folder as it is at
		// export time.
		Files.write(new File(dir, "UserDdl.sql").toPath(), "CREATE TABLE PERSON (ID INT)".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "notes.txt").toPath(), "not a DDL".getBytes(StandardCharsets.UTF_8));
		List<String> entries = new ArrayList<String>();
		// Both streams are closed by try-with-resources, the ZipInputStream first.
		try (InputStream zip = generator.exportDDLsToZip(dir); ZipInputStream in = new ZipInputStream(zip)) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;)
				entries.add(e.getName());
		}
		// The names are sorted because the assertion does not depend on the order of entries in
		// the zip. Only the five scripts and UserDdl.sql are expected, so notes.txt is left out of
		// the zip.
		Collections.sort(entries);
		assertEquals("[BpmnEngineDDL.sql, ConfigCreateDDL.sql, ConfigDropDDL.sql, SpringBatchCreateDDL.sql, SpringBatchDropDDL.sql,"
				+ " UserDdl.sql]", entries.toString());
	}

	private static String read(File dir, String name) throws Exception {
		// The script is decoded as UTF-8.
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** Project "sample" whose BpmnConf asks for the Activiti engine (INCITA_ACT); other members answer proxies or null. */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type) {
		// Each call builds a new proxy, so two stubs of the same type are never the same object.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getName":
				return "sample";
			case "getBPMNEngine":
				return "INCITA_ACT";
			case "isBPMNEngineNeeded":
				return Boolean.TRUE;
			default:
				// Interface return types get a nested proxy with the same answers. A boolean
				// return gets FALSE because a proxy that returns null for a primitive boolean
				// fails on unboxing.
				return method.getReturnType().isInterface() ? stub(method.getReturnType())
						: method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
	}

	/**
	 * The field is static, so it is set when the class is initialized, before the test method
	 * reads it.
	 */
	private static final Project PROJECT = stub(Project.class);
}
