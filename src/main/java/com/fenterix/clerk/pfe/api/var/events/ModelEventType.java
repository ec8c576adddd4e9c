package com.fenterix.clerk.pfe.api.var.events;

/**
 * Enum of possible model event types: triple addition/removal, or Element Container change.
 */
public enum ModelEventType
{
  /**
   * Triple addition/removal.
   */
  TRIPLE_ADDITION_REMOVAL,
  /**
   * Element container change.
   */
  CONTAINER_CHANGE
}
