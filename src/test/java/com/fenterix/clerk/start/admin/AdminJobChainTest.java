package com.fenterix.clerk.start.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.backbone.api.PrimaryUIController;
import com.fenterix.clerk.commons.FileUtils;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.SchemaReport;
import com.fenterix.clerk.conf.SchemaStatus;
import com.fenterix.clerk.conf.WebContextImpl;
import com.fenterix.clerk.deploy.DeployManager;
import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.devcycle.event.DeployListener;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.start.ClerkStartListener;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.picocontainer.PicoContainer;
import org.zkoss.zul.Window;

/**
 * The admin job chain as the admin page runs it, without the browser: the start listener's container
 * (web context folder target/ibap_home/admintest), a new project from examples/sample, a full deploy
 * through DeployManager/PsmManagerImpl with the database changes applied automatically, then the
 * configuration schema check and the class-table export of the sample's Person; then a second project
 * from a copy of the sample, created while the first is active, deployed, made active, and the first
 * again. H2Server serves the active project's database on localhost:9099.
 */
public class AdminJobChainTest {

	@Test
	public void newProjectDeployAndSchemaCheck() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:tcp://localhost:9099/persistence");
		ds.setUser("sa");
		ds.setPassword("sa");
		// Bound under IbapInfo's JNDI name before IbapInfo.init(). The same H2 URL is opened
		// directly below to check tables and insert rows.
		TestJndi.bind(IbapInfo.getIbapJndiDs(), ds);
		IbapInfo.init();
		// Clears the admintest web context folder of an earlier run, so the start listener begins
		// without its state.
		FileUtils.delete(new File(IbapInfo.getIbapHome(), "admintest"));
		MockServletContext sc = new MockServletContext();
		sc.setContextPath("/admintest");
		ClerkStartListener start = new ClerkStartListener();
		start.contextInitialized(new ServletContextEvent(sc));
		PicoContainer pico = (PicoContainer) sc.getAttribute(ClerkStartListener.PICO);
		try {
			WebContextImpl wc = (WebContextImpl) pico.getComponent(Configuration.class).getWebContext();
			Project project = wc.newProject(new File("examples/sample"), true, true);
			assertEquals("sample01", project.getProjectId());
			assertTrue(AdminComposer.addSourcePsmUnits(project, new File("examples/sample")) > 0);

			// The UI controller's methods do nothing, so no page is shown during the test.
			DeployManager dm = AdminComposer.newDeployManager(pico, new Window(), new PrimaryUIController() {
				public void showComponent(String pComponentName) {
				}

				public void hideComponent() {
				}
			});
			dm.configureDeploy(project, false, null, true, null, request());
			dm.call();
			assertTrue(dm.getDeployMessage(), dm.isValid());
			assertTrue(dm.getDeployMessage(), dm.getDeployMessage().startsWith("[sample] successfully deployed"));
			assertTrue(pico.getComponent(Index.class).isLoaded());
			assertEquals(project, wc.getActiveProject());

			SchemaReport report = AdminComposer.checkSchema(pico);
			assertEquals(report.getDescription() + report.getDetail(), SchemaStatus.OK, report.getStatus());
			// The expected CSV relies on PERSON being empty before this insert, so Ann and Bob get
			// ids 1 and 2 in insertion order.
			try (Connection c = DriverManager.getConnection("jdbc:h2:tcp://localhost:9099/persistence", "sa", "sa");
					ResultSet rs = c.getMetaData().getTables(null, null, "IBAP_PROJECT", null)) {
				assertTrue(rs.next());
				c.createStatement().execute("INSERT INTO PERSON (NAME) VALUES ('Ann'), ('Bob')");
			}
			// the sample's maps describe the PERSON table's columns: its class table is exported
			File csv = pico.getComponent(CorePersistenceManager.class).exportClassTable("http://example.org/sample#Person");
			assertEquals("http://example.org/sample#Person,http://example.org/sample#Person_name\n1,Ann\n2,Bob\n",
					new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8).replace("\r", ""));
			// the data zip holds the system tables' rows too: the sample's SYS_PROJECT row
			try (ZipInputStream zip = new ZipInputStream(pico.getComponent(CorePersistenceManager.class).exportDBToZip())) {
				while (!zip.getNextEntry().getName().equals("sample/Public/SYS_PROJECT"));
				// The stream is now positioned at that entry, and IOUtils reads only up to the
				// entry's end.
				assertTrue(IOUtils.toString(zip, StandardCharsets.UTF_8).replace("\r", "").contains("\n1,sample01,sample,true\n"));
			}

			// a second project while the first is active: created with its units, deployed, made active, then the first again
			File copy = new File("target/admintest-sample2");
			// A copy left by an earlier run is removed first, so the copy holds only the current
			// sample files.
			FileUtils.delete(copy);
			FileUtils.copy(new File("examples/sample"), copy);
			File ttl = new File(copy, "project.ttl");
			Files.write(ttl.toPath(), new String(Files.readAllBytes(ttl.toPath()), StandardCharsets.UTF_8)
					.replace("sample01", "sample02").replace("\"sample\"", "\"sample2\"").getBytes(StandardCharsets.UTF_8));
			Project second = wc.newProject(copy, true, true);
			assertTrue(AdminComposer.addSourcePsmUnits(second, copy) > 0);
			// compiled while the first is active: the sources path is read while the second's database is served
			assertTrue(AdminComposer.compile(pico, second, true).startsWith("[sample2] compiled (total)\nHand-made PSM units added"));
			dm.configureDeploy(second, false, null, true, null, request());
			dm.call();
			assertTrue(dm.getDeployMessage(), dm.getDeployMessage().startsWith("[sample2] successfully deployed"));
			assertEquals("Active project successfully changed", dm.changeActiveProject(second));
			// The first project is made active again, so the cancelled deploy below runs with the
			// first project active.
			assertEquals("Active project successfully changed", dm.changeActiveProject(project));

			// the admin cancels while the deploy listeners run: the deploy ends cancelled, not successful
			dm.configureDeploy(second, false, null, true, null, request());
			// The listener cancels from inside the first deploy event it receives, so the cancel
			// happens while the deploy is running.
			dm.addListener(new DeployListener() {
				public void onEvent(DeployEvent event, Project project) {
					dm.cancel();
				}

				public String getDeployPhase() {
					return "Cancelling";
				}

				public String getInfoMsg() {
					return null;
				}

				public String getInfoMsgHeader() {
					return null;
				}
			});
			dm.call();
			assertFalse(dm.getDeployMessage(), dm.isValid());
			assertEquals("Attempt to deploy project [sample2] failed: Deploy cancelled by the admin", dm.getDeployMessage());
		} finally {
			start.contextDestroyed(new ServletContextEvent(sc));
		}
	}

	/** The admin's request: BPMNEngineManagerImpl builds the REST client URL from it. */
	private static HttpServletRequest request() {
		// Only getScheme, getServerPort and getContextPath answer. Every other method gets null,
		// which throws NullPointerException for a method with a primitive return type.
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getScheme":
						return "http";
					case "getServerPort":
						return 8080;
					case "getContextPath":
						return "";
					default:
						return null;
					}
				});
	}
}
