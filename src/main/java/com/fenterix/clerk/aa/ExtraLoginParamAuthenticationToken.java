/*
 * Username and password token that also carries a map of extra login parameters by name, created
 * on the first accepted put.
 */
package com.fenterix.clerk.aa;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class ExtraLoginParamAuthenticationToken extends UsernamePasswordAuthenticationToken {

	private Map<String, Object> _extraLoginParams;

	public ExtraLoginParamAuthenticationToken(Object principal, Object credentials) {
		super(principal, credentials);
	}

	public ExtraLoginParamAuthenticationToken(Object principal, Object credentials,
			Collection<? extends GrantedAuthority> authorities) {
		super(principal, credentials, authorities);
	}

	public void setExtraLoginParam(String pParam, String pValue) {
		// Pairs with a null name or null value are dropped; a repeated name overwrites the earlier
		// value.
		if (pParam != null && pValue != null) {
			if (_extraLoginParams == null) {
				_extraLoginParams = new HashMap<>(3);
			}
			_extraLoginParams.put(pParam, pValue);
		}
	}

	public Object getExtraLoginParam(String pParam) {
		return _extraLoginParams == null ? null : _extraLoginParams.get(pParam);
	}

	public Map<String, Object> getExtraLoginParams() {
		// Before any parameter is set, this returns an immutable empty map; afterwards it returns
		// the internal map itself, so changes by the caller reach the token.
		return _extraLoginParams == null ? Collections.emptyMap() : _extraLoginParams;
	}
}
