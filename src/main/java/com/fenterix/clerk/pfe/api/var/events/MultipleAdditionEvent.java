package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.MapVar;

/**
 * Addition of multiple entries to a map. The old value sets for those entries should always be the same
 * as the corresponding new value sets.
 *
 * @param <K> the type for keys
 * @param <V> the type for values
 */
public class MultipleAdditionEvent<K, V> extends MapEvent<K, V>
{
  /**
   * Creates a multiple addition event. After receiving this event, other objects may retrieve the
   * current value of the variable and compare it with their old records to determine what exactly was changed.
   *
   * @param pSource the source variable
   */
  public MultipleAdditionEvent(MapVar<K, V> pSource)
  {
    // Carries no entries; receivers compare the variable's current value with their own records to
    // find the changes.
    super(pSource);
  }

  /**
   * @return {@link MapEventType#MULTIPLE_ADDITION}
   */
  public MapEventType getType()
  {
    return MapEventType.MULTIPLE_ADDITION;
  }
}
