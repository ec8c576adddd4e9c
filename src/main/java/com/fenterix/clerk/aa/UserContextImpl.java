/*
 * Copies the username and password from any Spring UserDetails into a small serializable
 * UserContext. It grants only ROLE_USER and reports the account as enabled and not expired or
 * locked. Optional properties live in a map created on first use. getGroup and the group and
 * organisation setters throw UnsupportedOperationException.
 */
package com.fenterix.clerk.aa;

import com.fenterix.clerk.persistence.api.core.UserContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.UserDetails;

public class UserContextImpl implements UserContext, UserDetails, Serializable {
    /**
     * Shared by all instances; getAuthorities copies it into a new list each time.
     */
    private static GrantedAuthority[] USER_AUTHORITIES = {
        new GrantedAuthorityImpl("ROLE_USER")
    };
    private static final long serialVersionUID = -8478488196974168312L;
    private String _username;
    private String _password;
    private Map<String, Object> _properties;

    /**
     * Takes only the name and password; the source's own authorities and account flags are
     * replaced by the fixed values below. A null argument fails with NullPointerException.
     */
    public UserContextImpl(UserDetails pUserDetails) {
        _username = pUserDetails.getUsername();
        _password = pUserDetails.getPassword();
    }

    @Override
    public String getPassword() {
        return _password;
    }

    @Override
    public String getUsername() {
        return _username;
    }

    public boolean isAccountNonExpired() {
        return true;
    }

    public boolean isAccountNonLocked() {
        return true;
    }

    public boolean isCredentialsNonExpired() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public Collection<GrantedAuthority> getAuthorities() {
        return new ArrayList<GrantedAuthority>(Arrays.asList(USER_AUTHORITIES));
    }

    public String getGroup() {
        throw new UnsupportedOperationException();
    }

    public String getUser() {
        return _username;
    }

    /**
     * Always null; this context stores no organisation.
     */
    public String getOrganization() {
        return null;
    }

    public void setOrganization(String pOrganization) {
        throw new UnsupportedOperationException();
    }

    public void setGroup(String pGroup) {
        throw new UnsupportedOperationException();
    }

    /**
     * The map is created on the first write, so getProperty returns null for every key before
     * that; writing an existing key replaces its value.
     */
    public void setProperty(String pProperty, Object pValue) {
        if (_properties == null) {
            _properties = new HashMap<String, Object>(3);
        }

        _properties.put(pProperty, pValue);
    }

    public Object getProperty(String pProperty) {
        return _properties == null ? null : _properties.get(pProperty);
    }

    /**
     * Returns its argument, or throws IllegalArgumentException when it is null.
     */
    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }

        return t;
    }
}
