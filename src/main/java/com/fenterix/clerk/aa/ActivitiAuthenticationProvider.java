/*
 * Authenticates Spring Security username and password logins against the Activiti identity
 * service. The Spring base class calls retrieveUser, which looks the user up by id and verifies
 * the password with checkPassword. It then records the user as the authenticated user on the
 * identity service and wraps the Activiti user in an ActivitiUserContext. Because the password is
 * already checked inside retrieveUser, the additional checks hook does nothing.
 */
package com.fenterix.clerk.aa;

import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.identity.User;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class ActivitiAuthenticationProvider extends AbstractUserDetailsAuthenticationProvider {
    private IdentityService _idService;

    /**
     * Creates new instance
     *
     * @param pProcessEngine processengine
     */
    public ActivitiAuthenticationProvider(ProcessEngine pProcessEngine) {
        _idService = checkNonNull(pProcessEngine).getIdentityService();
    }

    /**
     * Creates new instance
     *
     * @param pIdService identity service
     */
    public ActivitiAuthenticationProvider(IdentityService pIdService) {
        _idService = checkNonNull(pIdService);
    }

    /**
     * Left empty: the password has already been verified in retrieveUser, so there is nothing more
     * to compare here.
     */
    protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {
    }

    protected UserDetails retrieveUser(String pUsername, UsernamePasswordAuthenticationToken pToken) throws AuthenticationException {
        // singleResult gives null when no user has this id, and the check below turns that into
        // UsernameNotFoundException.
        User user = _idService.createUserQuery().userId(pUsername).singleResult();

        if (user == null) {
            throw new UsernameNotFoundException(messages.getMessage("JdbcDaoImpl.notFound",
                    new Object[]{pUsername}, "Username {0} not found"), pUsername);
        }

        // The cast expects the credentials to be a String, as in a plain username and password
        // token; any other type fails with ClassCastException.
        String pwd = (String) pToken.getCredentials();
        boolean passwordmatches = _idService.checkPassword(pUsername, pwd);

        if (!passwordmatches) {
            throw new BadCredentialsException(messages.getMessage(
                    "AbstractUserDetailsAuthenticationProvider.badCredentials",
                    "Bad credentials"));
        }

        // Reached only after both the lookup and the password check have passed.
        _idService.setAuthenticatedUserId(pUsername);

        return new ActivitiUserContext(user);
    }

    /**
     * Returns its argument unchanged, or throws IllegalArgumentException for null, so it can wrap
     * a value inline in an assignment.
     */
    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }

        return t;
    }

}
