package com.fenterix.clerk.batch.internal;

import java.io.Serializable;

/**
 * Indicates the sort method to be used while sorting.
 */
public enum SortMethod implements Serializable {

  /**
   * Sort alphabetically
   */
  ALPHABETICAL("alphabetical"),

  /**
   * Sort in numerical order
   */
  NUMERICAL("numerical");

  /**
   * Lowercase name returned by toString, e.g. NUMERICAL prints "numerical".
   */
  private String _asString;

  private SortMethod(final String pAsString) {
    _asString = pAsString;
  }

  public String toString() {
    return _asString;
  }
}
