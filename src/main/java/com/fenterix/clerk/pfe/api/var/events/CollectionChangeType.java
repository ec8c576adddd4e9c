package com.fenterix.clerk.pfe.api.var.events;

/**
 * Enum of possible collection change types.
 */
public enum CollectionChangeType
{
  /**
   * Adding of elements.
   */
  ADDITION,
  /**
   * Removing elements.
   */
  REMOVAL,
  /**
   * Inserting an element in a specific place in a list.
   */
  INSERTION,
  /**
   * Deleting an element in a specific place in a list.
   */
  DELETION,
  /**
   * Deleting an element in a specific place in a list, and replacing it by another.
   */
  REPLACEMENT,
  /**
   * Clearing a collection of all its elements.
   */
  CLEAR;
}
