package com.fenterix.clerk.pfe.api.var.events;

/**
 * Enum of map event types.
 */
public enum MapEventType
{
  /**
   * Addition of an entry with a key that was not previously in the map.
   */
  ENTRY_ADDITION,
  /**
   * Removal of an entry from the map.
   */
  ENTRY_REMOVAL,
  /**
   * Addition of an entry with a key that was already there.
   */
  ENTRY_REPLACEMENT,
  /**
   * Addition of multiple entries. Note that already-existing entries will not be individually
   * replaced, and the old value sets for the entries will be the same as the new value sets.
   */
  MULTIPLE_ADDITION,
  /**
   * Removal of all entries from a map.
   */
  CLEAR
}
