// Stand-in for the old Spring Security Kerberos extension (org.springframework.security.extensions.kerberos, never
// released on Maven Central): working replacement written from the caller (.../aa/FilterChainProxy).
package org.springframework.security.extensions.kerberos;

import org.springframework.security.authentication.BadCredentialsException;

/**
 * Checks a Kerberos service ticket (the SPNEGO token sent by a browser) and names its client.
 */
public interface KerberosTicketValidator {

	/**
	 * @param pToken the ticket bytes
	 * @return the client principal name (e.g. user@REALM)
	 * @throws BadCredentialsException if the ticket is not valid for this service
	 */
	String validateTicket(byte[] pToken) throws BadCredentialsException;
}
