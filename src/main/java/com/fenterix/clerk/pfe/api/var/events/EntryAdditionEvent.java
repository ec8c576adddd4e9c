package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.MapVar;

/**
 * Addition of a new entry to the map. Note that this does not include
 * changes of associated objects for existing keys - see
 * {@link EntryReplacementEvent} instead.
 *
 * @param <K> the type for keys
 * @param <V> the type for values
 */
public class EntryAdditionEvent<K, V> extends AbstractEntryEvent<K, V>
{
  /**
   * Creates a new addition event.
   *
   * @param pSource the source variable
   * @param pKey    the key of the entry being added
   * @param pValue  the value of the entry being added
   */
  public EntryAdditionEvent(MapVar<K, V> pSource, K pKey, V pValue)
  {
    // Use this only for keys not already in the map; an existing key calls for
    // EntryReplacementEvent.
    super(pSource, pKey, pValue);
  }

  /**
   * @return {@link MapEventType#ENTRY_ADDITION}
   */
  public MapEventType getType()
  {
    return MapEventType.ENTRY_ADDITION;
  }
}
