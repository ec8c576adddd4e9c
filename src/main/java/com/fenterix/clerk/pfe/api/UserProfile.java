package com.fenterix.clerk.pfe.api;

import java.io.Serializable;
import java.util.Locale;

/**
 * Interface for user-specific settings that can be set to a scenario.
 */
public interface UserProfile extends Serializable {
  /**
   * @return actor identifier
   */
  String getUsername();

  /**
   * @return locale of the user
   */
  Locale getLocale();
}
