package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.CollectionVar;

/**
 * Clears a collection.
 */
public class CChangeClear extends CollectionChangeEvent
{
  /**
   * Creates a clear event.
   *
   * @param pSource the source variable
   */
  public CChangeClear(CollectionVar pSource)
  {
    // The source must not be null; the superclass throws IllegalArgumentException otherwise.
    super(pSource);
  }

  /**
   * @return {@link CollectionChangeType#CLEAR}
   */
  public CollectionChangeType getType()
  {
    // A clear event carries no elements, so listeners must read the source's current state.
    return CollectionChangeType.CLEAR;
  }
}
