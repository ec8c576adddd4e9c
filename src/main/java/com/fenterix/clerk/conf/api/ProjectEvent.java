package com.fenterix.clerk.conf.api;

/**
 * An event carries its type and the DB folder path of the project involved.
 */
public interface ProjectEvent {
  /**
   * Returns the project event type.
   * 
   * @return the event type.
   */
  public ProjectEventType getType();

  /**
   * Returns the path of the project database folder involved in the event.
   * 
   * @return the path of the project database folder.
   */
  public String getDbPath();
}
