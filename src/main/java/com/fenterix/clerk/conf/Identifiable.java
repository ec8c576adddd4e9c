package com.fenterix.clerk.conf;

/**
 * Implemented by objects that expose a string id.
 */
public interface Identifiable {

  /** 
   * Returns the id.
   */
  public String getId();

}
