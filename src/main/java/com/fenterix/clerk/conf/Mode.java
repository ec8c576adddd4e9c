package com.fenterix.clerk.conf;

import java.io.Serializable;

/**
 * The mode a project is running at.
 *
 */
public enum Mode implements Serializable
{
  /**
   * The flag is true for TEST and DEV, the modes that may be switched between at runtime.
   */
  TEST(true),
  DEV(true),
  CLUSTER(false);

  private boolean _changeable;

  Mode(boolean pChangeable)
  {
    _changeable = pChangeable;
  }

  public boolean isChangeable()
  {
    return _changeable;
  }

  /**
   * Returns all changeable values of this enumeration.
   *
   * @return The mode values that may be switched between.
   */
  public static Mode[] changeableValues()
  {
    // Kept in step with the constructor flags; a new changeable constant must also be added here.
    return new Mode[]{TEST, DEV};
  }
}
