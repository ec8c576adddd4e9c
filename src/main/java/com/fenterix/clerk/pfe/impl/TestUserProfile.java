package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.UserProfile;

import java.util.Locale;

/**
 * This user profile implementation is filled with dummy
 * values. It is only usefull for testing.
 */
public class TestUserProfile implements UserProfile {
  private String _username;

  /**
   * The name must not be null; the no-arg constructor throws if the user.name system property is
   * missing.
   */
  public TestUserProfile(String pUsername) {
    if( pUsername==null ) throw new IllegalArgumentException("null not allowed");
    _username = pUsername;
  }

  public TestUserProfile() {
    this( System.getProperty("user.name") );
  }

  public String getUsername() {
    return _username;
  }

  /**
   * The locale is always the JVM default.
   */
  public Locale getLocale() {
    return Locale.getDefault();
  }
}
