/*
 * Supplies the current user's name from Utils.fetchUserDetails, and the locale from the current ZK
 * session, falling back to the locale of the servlet request.
 */
package com.fenterix.clerk.aa;

import com.fenterix.clerk.pfe.api.UserProfile;

import java.util.Locale;

import javax.servlet.ServletRequest;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Sessions;

public class SpringUserProfile implements UserProfile {
    private static final long serialVersionUID = 7512561667803961607L;

    public String getUsername() {
        return Utils.fetchUserDetails().getUsername();
    }

    public Locale getLocale() {
        // Reads the preferred locale stored in the current ZK session, if one has been set there.
        Locale lc = (Locale) Sessions.getCurrent().getAttribute("org.zkoss.web.preferred.locale");

        // fall back to the locale of the current request
        if (lc == null) {
            lc = ((ServletRequest) Executions.getCurrent().getNativeRequest()).getLocale();
        }

        return lc;
    }

}
