package com.fenterix.clerk.pfe.api;

/**
 * Defines the possible processing states for a content unit
 */
public enum State {
  /**
   * engine identifies that it can have content available
   */
  INSTANTIATED,
  /**
   * engine is processing the content
   */
  RUNNING,
  /**
   * engine is invoking a sub-workflow for this content
   */
  ON_SUBFLOW,
  /**
   * engine is waiting for this unit to resume processing, typically required
   * user content data.
   */
  ON_UI,
  /**
   * engine has concluded processing for this unit.
   */
  FINISHED,
  /**
   * engine identifies that it can have content available
   */
  REACTIVATED,
  /**
   * engine has received a request to cancel this content unit processing
   */
  CANCELLED,
  /**
   * engine failed to process this content unit
   */
  FAILED
}
