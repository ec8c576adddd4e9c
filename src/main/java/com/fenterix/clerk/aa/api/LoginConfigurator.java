package com.fenterix.clerk.aa.api;

/**
 * The configuration class for the login.
 */
public interface LoginConfigurator {

    /**
     * Which back end the login authenticates against.
     */
    public AuthorizationMethod getAuthMethod();

}
