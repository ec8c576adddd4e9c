package com.fenterix.clerk.conf.api;

/**
 * Listeners are registered through WebContext and receive every project event.
 */
public interface ProjectListener {
  /**
   * Project event handler.
   * 
   * @param pEvent the event to handle.
   */
  public void onEvent(ProjectEvent pEvent);
}
