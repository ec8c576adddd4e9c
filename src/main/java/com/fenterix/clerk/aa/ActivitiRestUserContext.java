/*
 * Holds one user's id, password, names and email, and serves as a Spring Security principal, an
 * application UserContext and an Activiti User at once. Each instance grants only ROLE_USER and
 * reports the account as enabled and not expired or locked. getGroup and the group and
 * organisation setters throw UnsupportedOperationException. Extra properties go into a map that is
 * created on first use.
 */
package com.fenterix.clerk.aa;

import com.fenterix.clerk.persistence.api.core.UserContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.identity.User;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Userdetails as retrieved through activitis' own rest service
 */
public class ActivitiRestUserContext implements UserContext, UserDetails,
        User, Serializable {
    /**
     * Shared by all instances; getAuthorities copies it into a new list on each call, so a caller
     * can change the returned list without affecting this array or other callers.
     */
    private static GrantedAuthority[] USER_AUTHORITIES = {
        new GrantedAuthorityImpl("ROLE_USER")
    };
    private String _username;
    private String _password;
    private String _firstName;
    private String _lastName;
    private String _email;
    private Map<String, Object> _properties;

    /**
     * Creates new user context
     *
     * @param id
     *   user id
     * @param pPassword
     *   password
     * @param pFirstName
     *   user's first name
     * @param pLastName
     *   user's last name
     * @param pEmail
     *   user's email
     */
    public ActivitiRestUserContext(String id, String pPassword,
            String pFirstName, String pLastName, String pEmail) {
        // All five constructor values must be non-null, otherwise IllegalArgumentException; the
        // setters below store whatever they are given, including null.
        _username = checkNonNull(id);
        _password = checkNonNull(pPassword);
        _firstName = checkNonNull(pFirstName);
        _lastName = checkNonNull(pLastName);
        _email = checkNonNull(pEmail);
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
        return new ArrayList<GrantedAuthority>(
                Arrays.asList(USER_AUTHORITIES));
    }

    public String getEmail() {
        return _email;
    }

    public String getFirstName() {
        return _firstName;
    }

    /**
     * Id and username are the same field, so setId also changes what getUsername and getUser
     * return.
     */
    public String getId() {
        return _username;
    }

    public String getLastName() {
        return _lastName;
    }

    public void setEmail(String pEmail) {
        _email = pEmail;
    }

    public void setFirstName(String pFirstName) {
        _firstName = pFirstName;
    }

    public void setLastName(String pLastName) {
        _lastName = pLastName;
    }

    public void setPassword(String pPassword) {
        _password = pPassword;
    }

    public void setId(String pUsername) {
        _username = pUsername;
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
