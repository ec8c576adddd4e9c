/*
 * Represents a fixed administrator principal named "admin" with the user, supervisor and deployer
 * roles. Apart from the password, which starts empty and can be set, every value is constant.
 * Group and organisation are empty strings, the group and organisation maps are empty, and any
 * property lookup returns an empty string. The group and organisation setters accept their
 * argument and ignore it.
 */
package com.fenterix.clerk.aa;

import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.util.SetHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.UserDetails;

public class AdminContextImpl implements UserContext, UserDetails,
        Serializable {
    /**
     * One empty instance shared by all admin contexts and returned as is by getOrg2Group.
     */
    private static SetHashMap EMPTY_ORG_2_GROUP = new SetHashMap(0);
    /**
     * getAuthorities returns a new list holding these three roles on each call.
     */
    private static GrantedAuthority[] AUTHORITIES = {
        new GrantedAuthorityImpl("ROLE_USER"),
        new GrantedAuthorityImpl("ROLE_SUPERVISOR"),
        new GrantedAuthorityImpl("ROLE_DEPLOYER")
    };
    private String _password = "";

    public void setPassword(String pPassword) {
        _password = pPassword;
    }

    public Collection<GrantedAuthority> getAuthorities() {
        return new ArrayList<GrantedAuthority>(
                Arrays.asList(AUTHORITIES));
    }

    public Map<String, String> getGroups() {
        return Collections.emptyMap();
    }

    public Map<String, String> getOrgs() {
        return Collections.emptyMap();
    }

    public SetHashMap<String, String> getOrg2Group() {
        return EMPTY_ORG_2_GROUP;
    }

    public String getGroup() {
        return "";
    }

    public String getOrganization() {
        return "";
    }

    public String getPassword() {
        return _password;
    }

    /**
     * Returns an empty string for every key, whereas the other contexts here return null for a key
     * that was never set.
     */
    public Object getProperty(String pKey) {
        return "";
    }

    public String getUser() {
        return "admin";
    }

    public String getUsername() {
        return "admin";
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

    public void setGroup(String pGroup) {
    }

    public void setOrganization(String pOrganization) {
    }
}
