package com.fenterix.clerk.aa;

import com.fenterix.clerk.persistence.api.core.UserContext;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Access to the user signed in on the current thread (Spring Security context).
 */
public class Utils {

    private Utils() {
    }

    /**
     * The principal of the current authentication; every authentication provider of the clerk
     * gives a UserDetails principal.
     */
    public static UserDetails fetchUserDetails() {
        // Requires an authentication on the current thread, otherwise this throws; a principal
        // that is not a UserDetails fails the cast.
        return (UserDetails) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
    }

    /**
     * The principal itself when it is already a user context (admin, Activiti users), otherwise a
     * plain user context made from its user details.
     */
    public static UserContext fetchUserCtx() {
        UserDetails userDetails = fetchUserDetails();
        if (userDetails instanceof UserContext) {
            return (UserContext) userDetails;
        }
        // A new wrapper is built on every call.
        return new UserContextImpl(userDetails);
    }
}
