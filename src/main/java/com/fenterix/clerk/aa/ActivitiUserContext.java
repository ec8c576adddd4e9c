/*
 * Adapts an Activiti User into a Spring Security principal and an application UserContext, and
 * also implements User itself. Username and password are copied from the wrapped user at
 * construction, while names and email are read through to it. The setters write to the wrapped
 * user; setId and setPassword also update the local copies so both stay equal. After the
 * no-argument constructor no user is wrapped: name and email getters return empty strings, and
 * every setter except setUsername and setUser throws UnsupportedOperationException.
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

public class ActivitiUserContext implements UserContext, UserDetails, User,
        Serializable {
    /**
     * Shared by all instances; getAuthorities hands out a fresh list copy each time.
     */
    private static GrantedAuthority[] USER_AUTHORITIES = {
        new GrantedAuthorityImpl("ROLE_USER")
    };
    private String _username;
    private String _password;
    /**
     * Null after the no-argument constructor until setUser supplies a user.
     */
    private User _user;
    private Map<String, Object> _properties;
    private static final long serialVersionUID = 1559457716702071039L;

    public ActivitiUserContext() {
    }

    /**
     * Creates a new instance of this class
     *
     * @param pUser
     *   underlying user's details
     */
    public ActivitiUserContext(User pUser) {
        // pUser is read before checkNonNull runs, so a null argument fails here with
        // NullPointerException rather than IllegalArgumentException.
        _username = pUser.getId();
        _password = pUser.getPassword();
        _user = checkNonNull(pUser);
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

    /**
     * Updates the wrapped user first, then the local copy that getPassword returns.
     */
    public void setPassword(String pPassword) {
        if (_user == null)
            throw new UnsupportedOperationException();

        _user.setPassword(pPassword);
        _password = pPassword;
    }

    /**
     * Changes only the local id, not the wrapped user's id, so the two can differ after this call.
     */
    protected void setUsername(String pUsername) {
        _username = pUsername;
    }

    public String getEmail() {
        // Returns an empty string, not null, when no user is wrapped; the name getters below do
        // the same.
        return _user == null ? "" : _user.getEmail();
    }

    public String getFirstName() {
        return _user == null ? "" : _user.getFirstName();
    }

    public String getId() {
        return _username;
    }

    public String getLastName() {
        return _user == null ? "" : _user.getLastName();
    }

    public void setEmail(String pEmail) {
        if (_user == null)
            throw new UnsupportedOperationException();

        // No local copy is kept for email or names, so writing to the wrapped user is enough for
        // the getters to see the change.
        _user.setEmail(pEmail);
    }

    public void setFirstName(String pFirstName) {
        if (_user == null)
            throw new UnsupportedOperationException();

        _user.setFirstName(pFirstName);
    }

    public void setId(String pId) {
        if (_user == null)
            throw new UnsupportedOperationException();

        // Keeps the wrapped user's id equal to the local username, which getId, getUser and
        // getUsername all return.
        _user.setId(pId);
        _username = pId;
    }

    public void setLastName(String pLastName) {
        if (_user == null)
            throw new UnsupportedOperationException();

        _user.setLastName(pLastName);
    }

    public String getUser() {
        return _username;
    }

    public User getUserEntity() {
        return _user;
    }

    /**
     * Replaces the wrapped user but leaves the cached username and password unchanged, so those
     * keep their old values until setId or setPassword is called.
     */
    public void setUser(User user) {
        _user = user;
    }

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
     * The map is created on the first write; before that getProperty returns null for every key.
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
