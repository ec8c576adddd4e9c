/*
 * Authenticates logins by asking an Activiti REST user resource for the user's record, sending the
 * submitted username and password as HTTP credentials. Scheme, host, port and path template come
 * from the setters; the scheme and path have defaults, the host does not. retrieveUser builds the
 * URI and issues a GET. It treats a non-200 status, or a JSON body containing a status key, as bad
 * credentials, and otherwise builds an ActivitiRestUserContext from the returned names and email.
 * URI and I/O errors become AuthenticationServiceException, and each call creates its own HTTP
 * client and shuts it down at the end.
 */
package com.fenterix.clerk.aa;

import java.io.IOException;
import java.net.URISyntaxException;

import net.sf.json.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

public class ActivitiRestAuthenticationProvider
        extends AbstractUserDetailsAuthenticationProvider {
    private static final Logger LOG =
            LoggerFactory.getLogger(ActivitiRestAuthenticationProvider.class);

    private String _scheme = "http";
    private String _host;
    /**
     * Starts at 0 unless setPort is called; the same value is used for the credentials scope and
     * the request URI.
     */
    private int _port;
    /**
     * String.format replaces %s with the username, so with the default and user alice the path
     * becomes /activiti-rest/service/user/alice.
     */
    private String _userServicePath = "/activiti-rest/service/user/%s";

    /**
     * Get the relative path of the activiti user resource. The default is
     * <code>&quot;/activiti-rest/service/user/%s&quot;</code>. <code>%s</code>
     * is substituted by the username
     *
     * @return
     *   relative path
     */
    public String getUserServicePath() {
        return _userServicePath;
    }

    /**
     * Sets the path to activiti's user service resource
     *
     * @param pUserServicePath
     *   path
     */
    public void setUserServicePath(String pUserServicePath) {
        _userServicePath = pUserServicePath;
    }

    /**
     * Get the activiti port
     *
     * @return
     *   port number
     */
    public int getPort() {
        return _port;
    }

    /**
     * Set the port number for activiti
     *
     * @param pPort
     *   port number
     */
    public void setPort(int pPort) {
        _port = pPort;
    }

    /**
     * Get the scheme for web service calls to activiti. The default is
     * &quot;http&quot;
     *
     * @return
     *   scheme
     */
    public String getScheme() {
        return _scheme;
    }

    /**
     * Set the scheme for web service calls to activiti
     *
     * @param pScheme
     *   scheme
     */
    public void setScheme(String pScheme) {
        _scheme = pScheme;
    }

    /**
     * Get the host of activiti
     *
     * @return
     *   host
     */
    public String getHost() {
        return _host;
    }

    /**
     * Set the host of activiti
     *
     * @param pHost
     *   host name
     */
    public void setHost(String pHost) {
        _host = pHost;
    }

    /**
     * Left empty because a successful REST call in retrieveUser already proves the password.
     */
    protected void additionalAuthenticationChecks(UserDetails userDetails,
            UsernamePasswordAuthenticationToken authentication)
            throws AuthenticationException {

    }

    protected UserDetails retrieveUser(String pUsername,
            UsernamePasswordAuthenticationToken pToken)
            throws AuthenticationException {
        // Checked on each call because the setters accept null; the port is not checked.
        if (_scheme == null)
            throw new IllegalStateException("Scheme has not been configured yet");
        if (_host == null)
            throw new IllegalStateException("Host has not been configured yet");
        if (_userServicePath == null)
            throw new IllegalStateException("No valid user service path available");

        DefaultHttpClient httpclient = new DefaultHttpClient();
        String password = (String) pToken.getCredentials();

        // The credentials are tied to this host and port only, so the client offers them only to
        // that address.
        httpclient.getCredentialsProvider().setCredentials(
                new AuthScope(_host, _port),
                new UsernamePasswordCredentials(pUsername, password));

        HttpContext localContext = new BasicHttpContext();
        UserDetails udetails = null;

        try {
            HttpGet userDetails = new HttpGet(URIUtils.createURI(_scheme,
                    _host, _port, String.format(_userServicePath, pUsername),
                    null, null));
            HttpResponse response = httpclient.execute(userDetails,
                    localContext);

            // Any status other than 200 ends here, since raiseBadCredentialsException always
            // throws.
            if (response.getStatusLine().getStatusCode() != 200) {
                raiseBadCredentialsException();
            }

            // Reads the whole response body as text and parses it into a JSON object.
            JSONObject userProperties =
                    JSONObject.fromObject(EntityUtils.toString(
                    response.getEntity(), "UTF8"));

            LOG.debug("activiti-rest/user/{} yields {}", pUsername,
                    userProperties.toString());

            // A body with a status key is taken as an error reply even when the HTTP status was
            // 200.
            if (userProperties.containsKey("status")) {
                raiseBadCredentialsException();
            }

            /**
             * ok, that's it. we have all information needed
             */
            udetails = new ActivitiRestUserContext(pUsername, password,
                    userProperties.getString("firstName"),
                    userProperties.getString("lastName"),
                    userProperties.getString("email"));
        }
        catch (URISyntaxException usex) {
            // Logged and rethrown as AuthenticationServiceException so that Spring reports a
            // service failure rather than bad credentials.
            LOG.error(usex.getMessage(), usex);
            throw new AuthenticationServiceException("Bad activiti user service URI", usex);
        }
        catch (IOException ioex) {
            LOG.error(ioex.getMessage(), ioex);
            throw new AuthenticationServiceException("Could not gain access to activiti user service", ioex);
        }
        finally {
            // Runs on success and on every exception, including the BadCredentialsException thrown
            // inside the try, and releases this call's connections.
            httpclient.getConnectionManager().shutdown();
        }

        // Set whenever the method returns normally, because every other path through the try
        // throws.
        return udetails;
    }

    /**
     * Always throws, so callers need no return after calling it; the message comes from Spring's
     * message source, with "Bad credentials" as fallback.
     */
    private void raiseBadCredentialsException() {
        throw new BadCredentialsException(messages.getMessage(
                "AbstractUserDetailsAuthenticationProvider.badCredentials",
                "Bad credentials"));
    }
}
