// Stand-in for the old Spring Security Kerberos extension (org.springframework.security.extensions.kerberos.web, never
// released on Maven Central): working replacement written from the caller (.../aa/FilterChainProxy).
package org.springframework.security.extensions.kerberos.web;

import java.io.IOException;
import java.util.Base64;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.extensions.kerberos.KerberosServiceRequestToken;
import org.springframework.web.filter.GenericFilterBean;

/**
 * Reads an "Authorization: Negotiate &lt;base64 ticket&gt;" header, authenticates the ticket with the
 * authentication manager and puts the result in the security context. A rejected ticket clears the
 * context and answers 401; a request without such a header passes on untouched.
 */
public class SpnegoAuthenticationProcessingFilter extends GenericFilterBean {

	private static final Logger LOG = LoggerFactory.getLogger(SpnegoAuthenticationProcessingFilter.class);

	private static final String NEGOTIATE = "Negotiate ";

	private AuthenticationManager _authenticationManager;

	public void setAuthenticationManager(AuthenticationManager pAuthenticationManager) {
		_authenticationManager = pAuthenticationManager;
	}

	@Override
	protected void initFilterBean() throws ServletException {
		if (_authenticationManager == null) {
			throw new IllegalArgumentException("authenticationManager must be set");
		}
	}

	@Override
	public void doFilter(ServletRequest pReq, ServletResponse pRes, FilterChain pChain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) pReq;
		HttpServletResponse response = (HttpServletResponse) pRes;
		String header = request.getHeader("Authorization");
		if (header != null && (header.startsWith(NEGOTIATE) || header.startsWith("Kerberos "))) {
			byte[] token = Base64.getDecoder().decode(header.substring(header.indexOf(' ') + 1).trim());
			KerberosServiceRequestToken authRequest = new KerberosServiceRequestToken(token);
			Authentication authentication;
			try {
				authentication = _authenticationManager.authenticate(authRequest);
			} catch (AuthenticationException e) {
				LOG.warn("Negotiate header was invalid: {}", e.getMessage());
				SecurityContextHolder.clearContext();
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				response.flushBuffer();
				return;
			}
			SecurityContextHolder.getContext().setAuthentication(authentication);
		}
		pChain.doFilter(request, response);
	}
}
