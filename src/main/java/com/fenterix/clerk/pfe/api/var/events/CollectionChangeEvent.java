package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.CollectionVar;

/**
 * Change event for collections. The main purpose of this class is to provide a central place
 * for the definition of the different types of collection change events.
 */
public abstract class CollectionChangeEvent implements VarEvent
{
  private CollectionVar _source;

  /**
   * Protected constructor.
   *
   * @param pSource the source of the event, non-<code>null</code>
   */
  protected CollectionChangeEvent(CollectionVar pSource)
  {
    // Rejects a null source here so every subclass and getSource can rely on it.
    _source = checkNonNull(pSource);
  }

  public CollectionVar getSource()
  {
    return _source;
  }

  public VarEventType getVarEventType()
  {
    return VarEventType.COLLECTION_CHANGE;
  }

  /**
   * @return the type of this change
   */
  public abstract CollectionChangeType getType();

  /**
   * Checks the given object to make sure that it's not <code>null</code>.
   *
   * @param t the object, may be <code>null</code>
   * @param <T> the type for t
   * @return the original object if it's not <code>null</code>
   * @throws IllegalArgumentException if t is <code>null</code>
   */
  protected <T> T checkNonNull(T t)
  {
    // Subclasses use this for elements too, so null elements are never stored in events that call
    // it.
    if(t == null)
      throw new IllegalArgumentException("Null not allowed");
    return t;
  }
}
