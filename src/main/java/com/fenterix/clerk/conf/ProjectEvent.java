package com.fenterix.clerk.conf;

/**
 * Project events for {@link ProjectListener}s.
 *
 */
public interface ProjectEvent
{
  /**
   * Each event carries one of the four start or end types.
   */
  ProjectEventType getType();

  String getDbPath();
}
