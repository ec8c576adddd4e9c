/*
 * Answers a JAAS login module's callbacks from one Spring Security UserDetails held since
 * construction: name callbacks get its username and password callbacks get its password as a char
 * array.
 */
package com.fenterix.clerk.jndi;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * JAAS callback handler answering the login module's name and password questions with the
 * username and password of a Spring Security user.
 */
public class UserDetailsCallbackHandler implements CallbackHandler {

    private final UserDetails _userDetails;

    public UserDetailsCallbackHandler(UserDetails pUserDetails) {
        _userDetails = pUserDetails;
    }

    /**
     * Callbacks are filled in array order, and the first one that is neither a name nor a password
     * callback throws after the earlier ones have already been set.
     */
    public void handle(Callback[] pCallbacks) throws IOException, UnsupportedCallbackException {
        for (Callback callback : pCallbacks) {
            if (callback instanceof NameCallback) {
                ((NameCallback) callback).setName(_userDetails.getUsername());
            } else if (callback instanceof PasswordCallback) {
                // A null password is passed on as null instead of being converted.
                String password = _userDetails.getPassword();
                ((PasswordCallback) callback).setPassword(password != null ? password.toCharArray() : null);
            } else {
                throw new UnsupportedCallbackException(callback);
            }
        }
    }
}
