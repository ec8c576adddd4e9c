package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.Collection;
import java.util.Collections;

/**
 * Adding or removing elements to collections.
 *
 * @param <E> the type for collection elements
 */
public class CChangeAR<E> extends CollectionChangeEvent
{
  private Collection<? extends E> _elements;
  private boolean _addition;

  /**
   * Creates a new addition/removal event.
   *
   * @param pSource   the source variable
   * @param pAddition <code>true</code> for addition, <code>false</code> for removal
   * @param pElements the elements being added or removed
   */
  public CChangeAR(CollectionVar pSource, boolean pAddition,
                   Collection<? extends E> pElements)
  {
    super(pSource);
    // A null argument is stored as an empty list, so getElements, equals, hashCode and toString
    // never see null.
    _elements = pElements == null ? Collections.<E>emptyList() : pElements;
    _addition = pAddition;
  }

  /**
   * @return {@link CollectionChangeType#ADDITION} or {@link CollectionChangeType#REMOVAL},
   *         depending on {@link #isAddition()}
   */
  public CollectionChangeType getType()
  {
    return _addition ? CollectionChangeType.ADDITION : CollectionChangeType.REMOVAL;
  }

  /**
   * @return <code>true</code> if the elements were added, <code>false</code>
   *         if they were removed.
   */
  public boolean isAddition()
  {
    return _addition;
  }

  /**
   * @return the (non-<code>null</code>) collection of elements being added or removed
   */
  public Collection<? extends E> getElements()
  {
    return _elements;
  }

  public String toString()
  {
    return String.format("CChangeAR[%s, %s, %s]", getSource().getName(),
      _addition ? "addition" : "removal", _elements);
  }

  public boolean equals(Object o)
  {
    if(this == o)
      return true;
    if(o == null || getClass() != o.getClass())
      return false;

    // Only the kind of change and the elements are compared; two events from different sources
    // with the same elements are equal.
    CChangeAR that = (CChangeAR) o;

    if(_addition != that._addition)
      return false;
    // Equality follows the elements collection's own equals, so a list and a set holding the same
    // elements may compare unequal.
    if(!_elements.equals(that._elements))
      return false;

    return true;
  }

  public int hashCode()
  {
    // Uses the same fields as equals, so equal events always share a hash code.
    int result = _elements.hashCode();
    result = 31 * result + (_addition ? 1 : 0);
    return result;
  }
}
