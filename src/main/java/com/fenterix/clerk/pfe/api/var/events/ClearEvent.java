package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.MapVar;

/**
 * Clearing of a map.
 *
 * @param <K> the type for keys
 * @param <V> the type for values
 */
public class ClearEvent<K, V> extends MapEvent<K, V>
{
  /**
   * Creates a clear event.
   *
   * @param pSource the source variable
   */
  public ClearEvent(MapVar<K, V> pSource)
  {
    // Carries no entries; listeners needing the removed contents must have kept their own copy.
    super(pSource);
  }

  /**
   * @return {@link MapEventType#CLEAR}
   */
  public MapEventType getType()
  {
    return MapEventType.CLEAR;
  }
}
