// Stand-in for the old Spring Security Kerberos extension (org.springframework.security.extensions.kerberos, never
// released on Maven Central): working replacement written from the caller (.../aa/FilterChainProxy).
// It logs the service principal in from its keytab with the JDK's JAAS Krb5LoginModule and accepts tickets with JGSS.
package org.springframework.security.extensions.kerberos;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.security.authentication.BadCredentialsException;

/**
 * Validates SPNEGO/Kerberos tickets for one service principal whose key is read from a keytab.
 */
public class SunJaasKerberosTicketValidator implements KerberosTicketValidator, InitializingBean {

	private static final Logger LOG = LoggerFactory.getLogger(SunJaasKerberosTicketValidator.class);

	private static final String KRB5_LOGIN_MODULE = "com.sun.security.auth.module.Krb5LoginModule";

	private String _servicePrincipal;

	private Resource _keyTabLocation;

	private boolean _debug;

	private Subject _serviceSubject;

	public void setServicePrincipal(String pServicePrincipal) {
		_servicePrincipal = pServicePrincipal;
	}

	public void setKeyTabLocation(Resource pKeyTabLocation) {
		_keyTabLocation = pKeyTabLocation;
	}

	public void setDebug(boolean pDebug) {
		_debug = pDebug;
	}

	/**
	 * Logs the service principal in from the keytab (no password prompt, key kept in the subject).
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		if (_servicePrincipal == null || _servicePrincipal.isEmpty()) {
			throw new IllegalArgumentException("servicePrincipal must be set");
		}
		if (_keyTabLocation == null) {
			throw new IllegalArgumentException("keyTabLocation must be set");
		}
		final String keyTab = _keyTabLocation.getFile().getAbsolutePath();
		Configuration config = new Configuration() {
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(String pName) {
				Map<String, String> options = new HashMap<String, String>();
				options.put("useKeyTab", "true");
				options.put("keyTab", keyTab);
				options.put("principal", _servicePrincipal);
				options.put("storeKey", "true");
				options.put("doNotPrompt", "true");
				options.put("isInitiator", "false");
				options.put("debug", String.valueOf(_debug));
				return new AppConfigurationEntry[] {
						new AppConfigurationEntry(KRB5_LOGIN_MODULE, AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
			}
		};
		LoginContext lc = new LoginContext("", new Subject(), null, config);
		lc.login();
		_serviceSubject = lc.getSubject();
		LOG.info("Kerberos service principal {} logged in from {}", _servicePrincipal, keyTab);
	}

	@Override
	public String validateTicket(final byte[] pToken) throws BadCredentialsException {
		if (_serviceSubject == null) {
			throw new IllegalStateException("afterPropertiesSet was not called");
		}
		try {
			return Subject.doAs(_serviceSubject, new PrivilegedExceptionAction<String>() {
				@Override
				public String run() throws Exception {
					GSSContext context = GSSManager.getInstance().createContext((GSSCredential) null);
					try {
						context.acceptSecContext(pToken, 0, pToken.length);
						// Unlike the library's validator, which reads the source name straight
						// after acceptSecContext, this stub throws when the context needs further
						// negotiation rounds. BadCredentialsException is unchecked, so
						// Subject.doAs passes it on as it is; it is not wrapped in
						// PrivilegedActionException and does not reach the catch below.
						if (!context.isEstablished()) {
							throw new BadCredentialsException("Kerberos context not established (more negotiation needed)");
						}
						return context.getSrcName().toString();
					} finally {
						context.dispose();
					}
				}
			});
		} catch (PrivilegedActionException e) {
			LOG.debug("Kerberos ticket rejected", e.getException());
			throw new BadCredentialsException("Kerberos validation not succesful", e.getException());
		}
	}
}
