package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.MapVar;

/**
 * Replacement of the value associated with an existing key in the map.
 *
 * @param <K> the type for keys
 * @param <V> the type for values
 */
public class EntryReplacementEvent<K, V> extends AbstractEntryEvent<K, V>
{
  private V _oldValue;

  /**
   * Creates a new replacement event.
   *
   * @param pSource   the source variable
   * @param pKey      the key of the existing entry
   * @param pOldValue the previous value of the entry
   * @param pNewValue the new value of the entry
   */
  public EntryReplacementEvent(MapVar<K, V> pSource, K pKey, V pOldValue, V pNewValue)
  {
    // The new value goes to the base class, so getValue returns the new value and getOldValue the
    // previous one.
    super(pSource, pKey, pNewValue);
    _oldValue = pOldValue;
  }

  /**
   * @return the previous value of the entry; {@link AbstractEntryEvent#getValue()}
   *         contains the new value
   */
  public V getOldValue()
  {
    return _oldValue;
  }

  /**
   * @return {@link MapEventType#ENTRY_REPLACEMENT}
   */
  public MapEventType getType()
  {
    return MapEventType.ENTRY_REPLACEMENT;
  }
}
