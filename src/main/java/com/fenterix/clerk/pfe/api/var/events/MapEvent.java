package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.MapVar;

/**
 * Change event for maps. The main purpose of this class is to provide a central place
 * for the definition of the different types of map change events.
 *
 * @param <K> the type for keys
 * @param <V> the type for values
 */
public abstract class MapEvent<K, V> implements VarEvent
{
  private MapVar<K, V> _source;

  /**
   * Protected constructor.
   *
   * @param pSource the non-<code>null</code> source of the event
   */
  protected MapEvent(MapVar<K, V> pSource)
  {
    // A null source throws IllegalArgumentException, so getSource never returns null.
    _source = checkNonNull(pSource);
  }

  public MapVar<K, V> getSource()
  {
    return _source;
  }

  public VarEventType getVarEventType()
  {
    return VarEventType.MAP_CHANGE;
  }

  /**
   * @return the type of this event
   */
  public abstract MapEventType getType();

  /**
   * Checks the given object to make sure that it's not null.
   *
   * @param t   the object, may be null
   * @param <T> the type for the object
   * @return the object if it's non-null
   */
  protected <T> T checkNonNull(T t)
  {
    // Same rule as CollectionChangeEvent; the two hierarchies keep separate copies.
    if(t == null)
      throw new IllegalArgumentException("Null not allowed");
    return t;
  }

}
