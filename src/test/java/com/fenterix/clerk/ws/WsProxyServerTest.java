package com.fenterix.clerk.ws;

import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.persistence.gw.CsqlGateway;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.clerk.ws.server.impl.WsProxyServerImpl;
import com.fenterix.clerk.ws.server.impl.WsServlet;
import com.fenterix.clerk.ws.server.module.WsServerModule;
import com.fenterix.sw.parsers.DefaultNamespaceManager;
import com.fenterix.sw.util.UUIDGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

/**
 * A deployed project's CSQL query served as a SOAP operation: the PSM folder (persistence map, the
 * query personByName with a ws configuration enabling select, its SELECT template) is loaded into
 * IndexImpl, and on LOAD WsProxyServerImpl publishes the query on the WsServlet (/ws/*, a Jetty on a
 * free localhost port); a &lt;BMRequest_select&gt; goes through CsqlGateway to the H2 rows, and a
 * failing query comes back as a &lt;BMFault&gt;.
 */
public class WsProxyServerTest {

	@Test
	public void csqlQueryAnswersASoapRequest() throws Exception {
		JdbcDataSource h2 = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes,
		// so the rows are still there when the query runs.
		h2.setURL("jdbc:h2:mem:wsproxy;DB_CLOSE_DELAY=-1");
		TestJndi.bind("java:comp/env/jdbc/ibap", h2);
		try (Connection c = h2.getConnection()) {
			c.createStatement().execute("CREATE TABLE PERSON (INTERNAL_PK INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(100), INTERNAL_BLOCK_TIMEOUT TIMESTAMP)");
			// Rows 1 and 3 are the two names beginning with An, which is what the first request's
			// reply must list.
			c.createStatement().execute("INSERT INTO PERSON (NAME) VALUES ('Ann'), ('Bob'), ('Anna')");
		}

		// Port 0 lets Jetty pick a free port, read back from its connector once started.
		Server jetty = new Server(0);
		ServletContextHandler web = new ServletContextHandler();
		web.addServlet(new ServletHolder(new WsServlet()), "/ws/*");
		jetty.setHandler(web);
		jetty.start();
		try {
			// Only getServletContext gets a real value, the Jetty context that holds WsServlet.
			// Other interface-typed returns are nested stubs.
			Configuration conf = stub(Configuration.class, web.getServletContext());
			ProjectDataSourceProvider dsp = new ProjectDataSourceProvider();
			// The project stub reports itself as master and named sample.
			dsp.setProject(stub(Project.class, null));
			IndexImpl index = new IndexImpl();
			CorePersistenceManagerImpl cpm = new CorePersistenceManagerImpl(dsp, new DefaultNamespaceManager(), index, new UUIDGenerator());
			// Built before index.load, so it already exists when the index fires LOAD, the point
			// at which the query is published. The instance itself is not kept.
			new WsProxyServerImpl(conf, index, new WsServerModule[] { new CsqlGateway(cpm) });
			index.load(new File(getClass().getResource("psm").toURI()));

			// The query is reached under the servlet's /ws/ path by its name.
			String url = "http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/ws/personByName";
			// Only the body content is passed; post wraps it in the SOAP envelope.
			String reply = post(url, "<BMRequest_select><pname>An</pname></BMRequest_select>");
			assertTrue(reply, reply.startsWith("200 ") && reply.contains("<soap:Body><csql:BMResponse_select xmlns:per=\"http://ontologies.ptbsl.com/psm/persistence\""
					+ " xmlns:csql=\"http://example.org/ws/person\"><csql:Person per:id=\"1\"><csql:name>Ann</csql:name></csql:Person>"
					+ "<csql:Person per:id=\"3\"><csql:name>Anna</csql:name></csql:Person></csql:BMResponse_select></soap:Body>"));

			// a query that fails (its required parameter is missing) answers a BMFault document
			reply = post(url, "<BMRequest_select/>");
			// The status code is not checked here, only the fault document in the reply body.
			assertTrue(reply, reply.contains("<BMFault><errorMsg>Missing required parameter"));
			assertTrue(reply, reply.contains("<errorType>com.fenterix.clerk.persistence.api.core.PersistenceException</errorType>"));
		} finally {
			jetty.stop();
		}
	}

	private static String post(String url, String body) throws Exception {
		// Sends a SOAP 1.1 envelope with an empty SOAPAction and returns the status code, a space
		// and the body.
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		http.setRequestProperty("SOAPAction", "\"\"");
		try (OutputStream out = http.getOutputStream()) {
			out.write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
					+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// For codes of 400 and above the error stream is read, because getInputStream would throw
		// IOException and lose the fault body.
		try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
		}
		return http.getResponseCode() + " " + reply.toString("UTF-8");
	}

	/** Configuration answering the servlet context; a project named "sample" (master); null elsewhere. */
	private static <T> T stub(Class<T> type, Object servletContext) {
		// getServletContext answers the given object, isMaster answers TRUE and getName answers
		// sample. Any other method returning an interface gets a fresh nested stub without a
		// servlet context, and the rest answer null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getName().equals("getServletContext") ? servletContext
						: method.getName().equals("isMaster") ? Boolean.TRUE
						: method.getName().equals("getName") ? "sample"
						: method.getReturnType().isInterface() ? stub(method.getReturnType(), null) : null));
	}
}
