/*
 * A user profile read from the current ZK execution and session on every call, with nothing stored
 * in the object.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.UserProfile;

import java.util.Locale;

import javax.servlet.ServletRequest;

import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

/**
 * User profile for ZK framework.
 */
public class ZkUserProfile implements UserProfile {

  private static final long serialVersionUID = 5253846322709682819L;

  public String getUsername() {
    final Execution exec = Executions.getCurrent();
    // Needs an authenticated request: a null user principal throws NullPointerException here.
    return exec.getUserPrincipal().getName();
  }


  public Locale getLocale() {
    final Session session = Sessions.getCurrent();
    Locale lc = (Locale)session.getAttribute("org.zkoss.web.preferred.locale");
    // Without a locale stored under the session key, this falls back to the servlet request's
    // locale, which comes from the Accept-Language header or the server default.
    if( lc==null ) {
      ServletRequest request = (ServletRequest)Executions.getCurrent().getNativeRequest();
      lc = request.getLocale();
    }
    return lc;
  }
}
