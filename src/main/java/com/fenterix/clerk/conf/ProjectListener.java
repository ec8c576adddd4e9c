package com.fenterix.clerk.conf;

/**
 * Interface for listeners interested in events like the end of project
 * configuration.
 *
 */
public interface ProjectListener
{
  /**
   * Called once for each event, with the event passed in.
   */
  void onEvent(ProjectEvent pProjectEvent);
}
