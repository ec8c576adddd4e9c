package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.MapVar;

/**
 * Removal of an entry from the map.
 *
 * @param <K> the type for keys
 * @param <V> the type for values
 */
public class EntryRemovalEvent<K, V> extends AbstractEntryEvent<K, V>
{
  /**
   * Constructs a new removal entry event.
   *
   * @param pSource the source variable
   * @param pKey    the key of the removed entry
   * @param pValue  the value of the removed entry
   */
  public EntryRemovalEvent(MapVar<K, V> pSource, K pKey, V pValue)
  {
    // The value is the one that was removed, since the map no longer holds it.
    super(pSource, pKey, pValue);
  }

  /**
   * @return {@link MapEventType#ENTRY_REMOVAL}
   */
  public MapEventType getType()
  {
    return MapEventType.ENTRY_REMOVAL;
  }
}
