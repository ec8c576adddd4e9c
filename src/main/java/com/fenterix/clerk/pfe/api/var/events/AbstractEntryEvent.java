package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.MapVar;

/**
 * Base class for all map events that concern individual entries.
 *
 * @param <K> the type for keys
 * @param <V> the type for values
 */
public abstract class AbstractEntryEvent<K, V> extends MapEvent<K, V>
{
  /**
   * Key and value are stored as given; neither is checked for null here, unlike the source, which
   * the superclass constructor rejects when null.
   */
  private K _key;
  private V _value;

  /**
   * Creates an entry event.
   *
   * @param pSource the source variable
   * @param pKey    the key of the entry
   * @param pValue  the value of the entry
   */
  protected AbstractEntryEvent(MapVar<K, V> pSource, K pKey, V pValue)
  {
    // The superclass throws IllegalArgumentException on a null source before key and value are
    // set.
    super(pSource);
    _key = pKey;
    _value = pValue;
  }

  /**
   * @return the key of the entry
   */
  public K getKey()
  {
    return _key;
  }

  /**
   * @return the value of the entry
   */
  public V getValue()
  {
    return _value;
  }
}
