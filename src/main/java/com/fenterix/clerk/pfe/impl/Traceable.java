package com.fenterix.clerk.pfe.impl;

import java.util.Set;

/**
 * A resource that can record which of its entries are accessed while recording is on.
 */
public interface Traceable {

  /** Returns a set with recorded entries. */
  Set<String> getRecordedEntries();

  /**
   * Checks for recording state. If a resource is in recording mode every
   * access to registered entries is stored in a history.
   * @return boolean TRUE if resource is in recording state,
   *                FALSE otherwise
   */
  boolean isRecording();

  /**
   * Sets the recording state.
   * @param pRecording the new recording state
   */
  void setRecording(boolean pRecording);

  /** Removes the entry history. */
  void clearHistory();
}
