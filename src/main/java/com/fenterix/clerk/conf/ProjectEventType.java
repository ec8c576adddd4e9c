package com.fenterix.clerk.conf;

/**
 * The type of a project event.
 *
 */
public enum ProjectEventType
{
  /**
   * Events come in start and end pairs, so listeners can bracket configuration and deletion work.
   */
  PROJECT_CONF_START, PROJECT_CONF_END, PROJECT_DELETION_START, PROJECT_DELETION_END
}
