/*
 * Marks the start and end of project configuration and of project deletion.
 */
package com.fenterix.clerk.conf.api;

public enum ProjectEventType {
  PROJECT_CONF_START, PROJECT_CONF_END, PROJECT_DELETION_START, PROJECT_DELETION_END
}
