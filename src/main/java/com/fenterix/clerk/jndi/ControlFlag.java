package com.fenterix.clerk.jndi;

import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;

/**
 * The JAAS login module control flags by name, as written in a JAAS configuration.
 */
public enum ControlFlag {
    REQUIRED(LoginModuleControlFlag.REQUIRED),
    REQUISITE(LoginModuleControlFlag.REQUISITE),
    SUFFICIENT(LoginModuleControlFlag.SUFFICIENT),
    OPTIONAL(LoginModuleControlFlag.OPTIONAL);

    private final LoginModuleControlFlag _flag;

    private ControlFlag(LoginModuleControlFlag pFlag) {
        _flag = pFlag;
    }

    /**
     * Each constant maps to the JAAS flag of the same name.
     */
    public LoginModuleControlFlag get() {
        return _flag;
    }
}
