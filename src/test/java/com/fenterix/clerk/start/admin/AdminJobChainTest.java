package com.fenterix.clerk.start.admin;

import static org.junit.Assert.assertEquals;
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
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.start.ClerkStartListener;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpServletRequest;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.picocontainer.PicoContainer;
import org.zkoss.zul.Window;

/**
 * The admin job chain as the admin page runs it, without the browser: the start listener's container
 * (web context folder target/ibap_home/admintest), a new project from examples/sample, a full deploy
 * through DeployManager/PsmManagerImpl with the database changes applied automatically, then the
 * configuration schema check. H2Server serves the project's database on localhost:9099.
 */
public class AdminJobChainTest {

	@Test
	public void newProjectDeployAndSchemaCheck() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:tcp://localhost:9099/persistence");
		ds.setUser("sa");
		ds.setPassword("sa");
		TestJndi.bind(IbapInfo.getIbapJndiDs(), ds);
		IbapInfo.init();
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
			assertTrue(AdminComposer.addSourcePsmUnits(project) > 0);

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
			try (Connection c = DriverManager.getConnection("jdbc:h2:tcp://localhost:9099/persistence", "sa", "sa");
					ResultSet rs = c.getMetaData().getTables(null, null, "IBAP_PROJECT", null)) {
				assertTrue(rs.next());
			}
		} finally {
			start.contextDestroyed(new ServletContextEvent(sc));
		}
	}

	/** The admin's request: BPMNEngineManagerImpl builds the REST client URL from it. */
	private static HttpServletRequest request() {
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
