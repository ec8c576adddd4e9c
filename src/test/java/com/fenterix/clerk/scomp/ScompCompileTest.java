/*
 * Drives a total and then an incremental schema compile of a copied sample project, inside the
 * container built by the start listener, and checks the metadata files the compile writes. An H2
 * data source is bound under IbapInfo's JNDI name before IbapInfo.init runs. The test web context
 * folder is cleared, and the listener is started on a mock servlet context whose path names that
 * folder. The container supplies the web context, the ScompManager and the BCompListener that
 * collects the compile outcome. Each checked file in the PSM folder is found through its entry in
 * index.json.
 */
package com.fenterix.clerk.scomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.commons.FileUtils;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContextImpl;
import com.fenterix.clerk.start.ClerkStartListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import javax.servlet.ServletContextEvent;

import net.sf.json.JSONObject;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.junit.rules.TemporaryFolder;
import org.picocontainer.PicoContainer;

/**
 * The schema compile as the admin page runs it: the start listener's container (web context folder
 * target/ibap_home/scomptest), a new local project from a copy of examples/sample, a total compile through
 * the ScompManager (BasicScompManagerImpl + ProjectMetadataGenerator), then, after a module and a CONF
 * document are added to the sources, an incremental one.
 */
public class ScompCompileTest {

	/**
	 * Holds the copy of the sample sources, so appending to project.ttl later leaves
	 * examples/sample untouched; JUnit deletes the folder after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void totalThenIncrementalWriteTheProjectMetadata() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		// The URL points at the TCP H2 server, and the data source is bound before IbapInfo.init,
		// so it is already in JNDI when init runs.
		ds.setURL("jdbc:h2:tcp://localhost:9099/persistence");
		ds.setUser("sa");
		ds.setPassword("sa");
		TestJndi.bind(IbapInfo.getIbapJndiDs(), ds);
		IbapInfo.init();
		// Removes anything a previous run left in the scomptest folder under the IBAP home, the
		// folder the context path below selects.
		FileUtils.delete(new File(IbapInfo.getIbapHome(), "scomptest"));
		File sources = tmp.newFolder("sample");
		FileUtils.copy(new File("examples/sample"), sources);
		MockServletContext sc = new MockServletContext();
		sc.setContextPath("/scomptest");
		ClerkStartListener start = new ClerkStartListener();
		// contextInitialized builds the container and stores it as the PICO attribute of the
		// servlet context, where the next line reads it back.
		start.contextInitialized(new ServletContextEvent(sc));
		PicoContainer pico = (PicoContainer) sc.getAttribute(ClerkStartListener.PICO);
		try {
			WebContextImpl wc = (WebContextImpl) pico.getComponent(Configuration.class).getWebContext();
			Project project = wc.newProject(sources, true, true);
			ScompManager scomp = pico.getComponent(ScompManager.class);
			BCompListener report = pico.getComponent(BCompListener.class);

			// the docs/folders/modules lists are sorted through temp files in the compile's target folder
			File target = new File(System.getProperty("java.io.tmpdir"));
			// Counts existing sort files before compiling, so the later equality check shows the
			// compile removed every temp file it created, even when unrelated ones were already
			// there.
			int tempFiles = scompTempFiles(target);
			scomp.total(project);
			File psm = project.getPsmFolder();
			// The recorded failure is the assertion message, so a failing compile reports its
			// cause.
			assertTrue(String.valueOf(report.getFailure()), !report.isScompError());
			assertEquals("temp files left in " + target, tempFiles, scompTempFiles(target));
			Properties metadata = project.getMetadata(); // psm/PROJECT_METADATA
			assertEquals("sample01", metadata.getProperty("project.id"));
			assertEquals("sample", metadata.getProperty("project.name"));
			// Each docs.list line reads name, name, module, format. SYSTEM belongs to no module,
			// hence the empty third field. No module exists yet, so modules.list is empty.
			assertEquals("system,system,,SYSTEM", read(psm, "docs.list"));
			assertEquals("", read(psm, "modules.list"));
			assertTrue(read(psm, "System.i18n").startsWith("pf.cancellation,pf.cancellation,"));
			JSONObject index = JSONObject.fromObject(read(psm, "index.json"));
			// Each id must be an index.json entry whose path names an existing file in the PSM
			// folder.
			for (String id : new String[] { "PROJECT_METADATA", "docs.list", "folders.list", "modules.list", "System.i18n" }) {
				assertTrue(id + " in " + index, index.has(id) && new File(psm, index.getJSONObject(id).getString("path")).isFile());
			}
			assertTrue(project.getInfo().getLastScompDate() != null);

			// a module and a CONF document in it: the incremental compile lists them
			Files.write(new File(sources, "project.ttl").toPath(), ("<http://example.org/sample#main> a pr:Module ; pr:project <http://example.org/sample#sample01> ;"
					+ " cm:name \"main\"^^xsd:string .\n<http://example.org/sample#sampleConf> a pr:Document ; pr:container <http://example.org/sample#main> ;"
					+ " cm:name \"sampleConf\"^^xsd:string ; pr:format pr:CONF ; pr:active \"true\"^^xsd:boolean ;"
					+ " pr:contentPath \"psm/conf/sample.conf\"^^xsd:string .\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
			// The appended Turtle declares module main in project sample01 and an active CONF
			// document sampleConf contained in it, so the incremental compile has one new module
			// and one new document to list.
			scomp.incremental(project);
			assertTrue(String.valueOf(report.getFailure()), !report.isScompError());
			assertTrue(report.getSuccesScompDocs().toString(), report.getSuccesScompDocs().contains("main/sampleConf"));
			// The lines appear in name order, sampleConf before system, and sampleConf carries its
			// module main and format CONF.
			assertEquals("sampleConf,sampleConf,main,CONF\nsystem,system,,SYSTEM", read(psm, "docs.list"));
			assertEquals("main,main", read(psm, "modules.list"));
		} finally {
			// contextDestroyed runs even when an assertion above fails, so the listener's shutdown
			// always follows the start.
			start.contextDestroyed(new ServletContextEvent(sc));
		}
	}

	/**
	 * Matches names that start with scomp and end with docs, folders or modules. listFiles returns
	 * null when the folder cannot be listed, and that case counts as zero.
	 */
	private static int scompTempFiles(File pDir) {
		File[] files = pDir.listFiles((d, n) -> n.startsWith("scomp")
				&& (n.endsWith("docs") || n.endsWith("folders") || n.endsWith("modules")));
		return files == null ? 0 : files.length;
	}

	/**
	 * index.json itself is read directly. Any other id is resolved by a recursive read of
	 * index.json and the path of that id's entry. The text is trimmed and CRLF becomes LF, so the
	 * expected strings can use \n on any platform.
	 */
	private static String read(File pDir, String pIndexId) throws Exception {
		File f = new File(pDir, pIndexId);
		if (!pIndexId.equals("index.json")) {
			f = new File(pDir, JSONObject.fromObject(read(pDir, "index.json")).getJSONObject(pIndexId).getString("path"));
		}
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim().replace("\r\n", "\n");
	}
}
