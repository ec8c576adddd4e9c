// Stand-in for the old Spring Security Kerberos extension (org.springframework.security.extensions.kerberos, never
// released on Maven Central): working replacement written from the caller (.../aa/FilterChainProxy).
package org.springframework.security.extensions.kerberos;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * Authenticates a {@link KerberosServiceRequestToken}: the ticket validator names the user, the
 * user details service gives the user's details and authorities.
 */
public class KerberosServiceAuthenticationProvider implements AuthenticationProvider, InitializingBean {

	private KerberosTicketValidator _ticketValidator;

	private UserDetailsService _userDetailsService;

	public void setTicketValidator(KerberosTicketValidator pTicketValidator) {
		_ticketValidator = pTicketValidator;
	}

	public void setUserDetailsService(UserDetailsService pUserDetailsService) {
		_userDetailsService = pUserDetailsService;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		if (_ticketValidator == null) {
			throw new IllegalArgumentException("ticketValidator must be set");
		}
		if (_userDetailsService == null) {
			throw new IllegalArgumentException("userDetailsService must be set");
		}
	}

	@Override
	public Authentication authenticate(Authentication pAuthentication) throws AuthenticationException {
		KerberosServiceRequestToken request = (KerberosServiceRequestToken) pAuthentication;
		byte[] token = request.getToken();
		String username = _ticketValidator.validateTicket(token);
		UserDetails user = _userDetailsService.loadUserByUsername(username);
		KerberosServiceRequestToken result = new KerberosServiceRequestToken(user, user.getAuthorities(), token);
		result.setDetails(pAuthentication.getDetails());
		return result;
	}

	@Override
	public boolean supports(Class<? extends Object> pAuthentication) {
		return KerberosServiceRequestToken.class.isAssignableFrom(pAuthentication);
	}
}
