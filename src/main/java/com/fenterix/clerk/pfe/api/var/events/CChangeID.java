package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.CollectionVar;

/**
 * Insertion or deletion event.
 *
 * @param <E> the type for list elements
 */
public class CChangeID<E> extends CollectionChangeEvent
{
  private boolean _insertion;
  private E _element;
  private int _index;

  /**
   * Creates new insertion or deletion event, depending on <code>pInsertion</code>.
   *
   * @param pSource    the source variable
   * @param pInsertion <code>true</code> for an insertion at <code>pIndex</code>, <code>false</code> for a deletion at <code>pIndex</code>
   * @param pIndex     the index of the element being inserted or deleted
   * @param pElement   the element being inserted or deleted
   */
  public CChangeID(CollectionVar pSource, boolean pInsertion, int pIndex, E pElement)
  {
    super(pSource);
    // The element is checked first, so a null element throws IllegalArgumentException even when
    // the index and flag are valid.
    _element = checkNonNull(pElement);
    _insertion = pInsertion;
    _index = pIndex;
  }

  /**
   * Short-hand constructor for deletion events.
   *
   * @param pSource  the source variable
   * @param pIndex   the index deleted in the collection
   * @param pElement the element deleted in the collection
   */
  public CChangeID(CollectionVar pSource, int pIndex, E pElement)
  {
    // This constructor always builds a deletion; insertions need the four-argument form.
    this(pSource, false, pIndex, pElement);
  }

  /**
   * @return the index of the element being added or removed
   */
  public int getIndex()
  {
    // The index is stored unchecked and may be negative or beyond the collection's size.
    return _index;
  }

  /**
   * @return the (non-<code>null</code>) element being inserted or deleted
   */
  public E getElement()
  {
    return _element;
  }

  /**
   * @return <code>true</code> if the element was inserted, <code>false</code> if it was deleted
   */
  public boolean isInsertion()
  {
    return _insertion;
  }

  /**
   * @return {@link CollectionChangeType#INSERTION} or {@link CollectionChangeType#DELETION},
   *         depending on {@link #isInsertion()}
   */
  public CollectionChangeType getType()
  {
    return _insertion ? CollectionChangeType.INSERTION : CollectionChangeType.DELETION;
  }

  public String toString()
  {
    return String.format("CChangeID[%s, %s, %s, %s]", this.getSource().getName(),
      _insertion ? "insertion" : "deletion", _index, _element);
  }

  public boolean equals(Object o)
  {
    if(this == o)
      return true;
    if(o == null || getClass() != o.getClass())
      return false;

    // The source is not compared, so events on different collections with the same index, kind and
    // element are equal.
    CChangeID that = (CChangeID) o;

    if(_index != that._index)
      return false;
    if(_insertion != that._insertion)
      return false;
    // Safe to dereference because the constructor rejects a null element.
    if(!_element.equals(that._element))
      return false;

    return true;
  }

  public int hashCode()
  {
    // Combines the flag, element and index in that order; an insertion of "a" at 2 hashes as
    // 31*(31*1 + "a".hashCode()) + 2.
    int result = (_insertion ? 1 : 0);
    result = 31 * result + _element.hashCode();
    result = 31 * result + _index;
    return result;
  }
}
