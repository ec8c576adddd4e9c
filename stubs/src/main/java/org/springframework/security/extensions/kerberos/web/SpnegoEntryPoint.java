// Stand-in for the old Spring Security Kerberos extension (org.springframework.security.extensions.kerberos.web, never
// released on Maven Central): working replacement written from the caller (.../aa/FilterChainProxy).
package org.springframework.security.extensions.kerberos.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * Asks the browser for a SPNEGO ticket: 401 with "WWW-Authenticate: Negotiate".
 */
public class SpnegoEntryPoint implements AuthenticationEntryPoint {

	@Override
	public void commence(HttpServletRequest pRequest, HttpServletResponse pResponse, AuthenticationException pEx)
			throws IOException, ServletException {
		pResponse.addHeader("WWW-Authenticate", "Negotiate");
		pResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		pResponse.flushBuffer();
	}
}
