/*
 * Spring Security login filter that, besides username and password, reads the request parameter
 * "sessionVars" as a list of other parameter names and carries their values along. Each named
 * value is put on an ExtraLoginParamAuthenticationToken. When a session exists or may be created,
 * the value is also written into the pageflow session variable of the same name, found through the
 * PicoContainer's PageflowManager. The token then goes to the configured authentication manager.
 */
package com.fenterix.clerk.aa;

import com.fenterix.clerk.pfe.api.PageflowManager;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralVar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.picocontainer.PicoContainer;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.TextEscapeUtils;

public class ExtraLoginParamAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

	private PicoContainer _pico;

	public ExtraLoginParamAuthenticationFilter(PicoContainer pPico) {
		// A null container is rejected with IllegalArgumentException.
		_pico = checkNonNull(pPico);
	}

	/**
	 * Authenticates with the submitted username and password. The request parameters named in
	 * "sessionVars" are added to the token and, when a session is available, stored in the
	 * matching pageflow session variables.
	 */
	@Override
	public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
			throws AuthenticationException {

		String username = obtainUsername(request);
		String password = obtainPassword(request);

		// A null username or password becomes an empty string; only the username is trimmed.
		if (username == null) {
			username = "";
		}

		if (password == null) {
			password = "";
		}

		username = username.trim();

		ExtraLoginParamAuthenticationToken authRequest = new ExtraLoginParamAuthenticationToken(username, password);

		String[] sessionVars = request.getParameterValues("sessionVars");
		if (sessionVars != null) {
			for (String sessionVar : sessionVars) {
				// A missing parameter is null, and the token skips it; for example,
				// sessionVars=branch&branch=12 stores "branch" mapped to "12".
				authRequest.setExtraLoginParam(sessionVar, request.getParameter(sessionVar));
			}
		}
		HttpSession session = request.getSession(false);

		if (session != null || getAllowSessionCreation()) {
			// Creates the session here if none existed and session creation is allowed.
			HttpSession httpSession = request.getSession();
			// The username is stored HTML-entity escaped.
			httpSession.setAttribute("SPRING_SECURITY_LAST_USERNAME", TextEscapeUtils.escapeEntities(username));
			if (sessionVars != null) {
				PageflowManager pfm = _pico.getComponent(PageflowManager.class);

				for (String sessionVar : sessionVars) {
					try {
						Variable variable = pfm.getSessionVariableDefinition(sessionVar);
						if (variable != null) {
							// A LiteralVar receives the value through capture and other variables
							// through setValue; names with no definition are ignored, and a
							// failure on one variable is logged without stopping the others or the
							// login.
							if (variable instanceof LiteralVar) {
								((LiteralVar) variable).capture(request.getParameter(sessionVar));
							} else {
								variable.setValue(request.getParameter(sessionVar));
							}
						}
					} catch (Exception ex) {
						LoggerFactory.getLogger(ExtraLoginParamAuthenticationFilter.class).error(ex.getMessage(), ex);
					}
				}
			}
		}
		// Allow subclasses to set the "details" property
		setDetails(request, authRequest);

		// Authentication failures propagate as AuthenticationException from the manager.
		return this.getAuthenticationManager().authenticate(authRequest);
	}

	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		} else {
			return t;
		}
	}
}
