/*
 * Starts the web application from src/main/webapp in an embedded Jetty on a free localhost port,
 * once for the whole class. It then drives the application over HTTP: an anonymous request is
 * redirected to the login page, logins are posted as forms to the Spring Security check URL, and
 * the session cookie from a good login opens the home page. Redirects are never followed, so each
 * 302 and its Location header can be checked.
 */
package com.fenterix.clerk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web application as `mvn jetty:run` starts it: web.xml, the start listeners, Spring and ZK. */
public class StartTest {

    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // delete() returns false quietly when the file is absent.
        new File("target/ibap_home/default/aa.properties").delete(); // the accounts of a fresh install
        // Port 0 lets the system pick a free port; the real one is read back after start.
        server = new Server(new InetSocketAddress("localhost", 0));
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // The web application's class loader asks the test classpath first, so classes from both
        // do not clash.
        webapp.setParentLoaderPriority(true);
        // No project is active yet, so nothing looks up the data source of WEB-INF/jetty-env.xml.
        webapp.setConfigurations(new Configuration[] {new WebInfConfiguration(), new WebXmlConfiguration(),
                new JettyWebXmlConfiguration()});
        // A failing listener or context makes server.start() throw, instead of leaving tests to
        // hit a dead application.
        webapp.setThrowUnavailableOnStartupException(true);
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void asksForLoginAndLetsTheAdminIn() throws Exception {
        HttpURLConnection home = open("/", null);
        assertEquals(302, home.getResponseCode());
        assertTrue(home.getHeaderField("Location").contains("/login.zul"));
        HttpURLConnection login = open("/login.zul", null);
        assertEquals(200, login.getResponseCode());
        assertTrue(read(login).contains("j_password"));

        HttpURLConnection wrong = post("admin", "wrong");
        assertTrue(wrong.getHeaderField("Location").contains("/try_again.zul"));

        HttpURLConnection ok = post("admin", "admin");
        assertEquals(302, ok.getResponseCode());
        // Keeps only name=value and drops the cookie attributes, which is the form a Cookie
        // request header takes.
        String cookie = ok.getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection landing = open("/", cookie);
        assertEquals(200, landing.getResponseCode());
        assertTrue(read(landing).contains("admin"));
    }

    @Test
    public void guestHasNoWellKnownPassword() throws Exception {
        HttpURLConnection guest = post("guest", "guest");
        assertTrue(guest.getHeaderField("Location").contains("/try_again.zul"));
    }

    private static HttpURLConnection open(String pPath, String pCookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + pPath).openConnection();
        // Without this, the 302 responses the tests check would be followed and lost.
        c.setInstanceFollowRedirects(false);
        if (pCookie != null) {
            c.setRequestProperty("Cookie", pCookie);
        }
        return c;
    }

    private static HttpURLConnection post(String pUser, String pPassword) throws Exception {
        HttpURLConnection c = open("/j_spring_security_check", null);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("j_username=" + pUser + "&j_password=" + pPassword).getBytes(StandardCharsets.UTF_8));
        }
        // Forces the request to be sent and answered, so callers can read headers at once.
        c.getResponseCode();
        return c;
    }

    private static String read(HttpURLConnection pConnection) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = pConnection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // Stops when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
