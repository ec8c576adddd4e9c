package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.CollectionVar;

/**
 * Replacement of a list element.
 *
 * @param <E> the type for list elements
 */
public class CChangeReplacement<E> extends CollectionChangeEvent
{
  private int _index;
  private E _old;
  private E _new;

  /**
   * Creates a new replacement event. Neither the replacement nor the replaced element may be <code>null</code>.
   *
   * @param pSource the source variable
   * @param pOld    the element being replaced
   * @param pNew    the new element
   * @param pIndex  the index of the element being replaced
   */
  public CChangeReplacement(CollectionVar pSource, E pOld, E pNew, int pIndex)
  {
    super(pSource);
    // Old and new are both required; a null in either position throws IllegalArgumentException, so
    // equals and hashCode can dereference them.
    _old = checkNonNull(pOld);
    _new = checkNonNull(pNew);
    _index = pIndex;
  }

  /**
   * @return {@link CollectionChangeType#REPLACEMENT}
   */
  public CollectionChangeType getType()
  {
    return CollectionChangeType.REPLACEMENT;
  }

  /**
   * @return the index of the element being replaced
   */
  public int getIndex()
  {
    return _index;
  }

  /**
   * @return the (non-<code>null</code>) replacement element
   */
  public E getNew()
  {
    return _new;
  }

  /**
   * @return the (non-<code>null</code>) element being replaced
   */
  public E getOld()
  {
    return _old;
  }

  public boolean equals(Object o)
  {
    if(this == o)
      return true;
    if(o == null || getClass() != o.getClass())
      return false;

    CChangeReplacement that = (CChangeReplacement) o;

    // The source is ignored, so replacements at the same index with the same old and new elements
    // are equal across collections.
    if(_index != that._index)
      return false;
    if(!_new.equals(that._new))
      return false;
    if(!_old.equals(that._old))
      return false;

    return true;
  }

  public int hashCode()
  {
    // Index first, then old, then new; swapping old and new usually changes the hash, matching
    // equals, which treats them as distinct.
    int result = _index;
    result = 31 * result + _old.hashCode();
    result = 31 * result + _new.hashCode();
    return result;
  }

  public String toString()
  {
    return String.format("CChangeReplacement[%s, %s, old %s, new %s]", getSource().getName(), _index, _old, _new);
  }
}
