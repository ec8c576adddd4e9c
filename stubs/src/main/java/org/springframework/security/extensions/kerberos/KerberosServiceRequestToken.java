// Stand-in for the old Spring Security Kerberos extension (org.springframework.security.extensions.kerberos, never
// released on Maven Central): working replacement written from the caller (.../aa/FilterChainProxy).
package org.springframework.security.extensions.kerberos;

import java.util.Arrays;
import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Authentication holding a Kerberos ticket: unauthenticated (ticket only) before validation, then
 * with the user details and authorities.
 */
public class KerberosServiceRequestToken extends AbstractAuthenticationToken {

	private static final long serialVersionUID = 1L;

	private final byte[] _token;

	private final Object _principal;

	/** An unauthenticated request carrying only the ticket. */
	public KerberosServiceRequestToken(byte[] pToken) {
		super(null);
		_token = pToken;
		_principal = null;
	}

	/** An authenticated token. */
	public KerberosServiceRequestToken(Object pPrincipal, Collection<? extends GrantedAuthority> pAuthorities, byte[] pToken) {
		super(pAuthorities);
		_token = pToken;
		_principal = pPrincipal;
		super.setAuthenticated(true);
	}

	public byte[] getToken() {
		return _token;
	}

	@Override
	public Object getCredentials() {
		return null;
	}

	@Override
	public Object getPrincipal() {
		return _principal;
	}

	@Override
	public boolean equals(Object pObj) {
		return super.equals(pObj) && pObj instanceof KerberosServiceRequestToken
				&& Arrays.equals(_token, ((KerberosServiceRequestToken) pObj)._token);
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + Arrays.hashCode(_token);
	}
}
