package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.elements.Triple;

import java.util.Collection;
import java.util.Collections;

/**
 * This event fires when there are triples removed from or added to a container.
 */
public class TripleChangeEvent extends ModelEvent
{
  private Collection<? extends Triple> _addedTriples = Collections.emptySet();
  private Collection<? extends Triple> _removedTriples = Collections.emptySet();

  /**
   * Constructs a new instance of this class.
   *
   * @param pSource        the source of the event
   * @param pAddedTriples  the added triples
   * @param pRemovedTriples the removed triples
   */
  public TripleChangeEvent(Container pSource, Collection<? extends Triple> pAddedTriples,
                           Collection<? extends Triple> pRemovedTriples)
  {
    super(pSource);
    // Stored as given; a null argument replaces the empty default with null.
    _addedTriples = pAddedTriples;
    _removedTriples = pRemovedTriples;
  }

  public Collection<? extends Triple> getAddedTriples()
  {
    return _addedTriples;
  }

  public Collection<? extends Triple> getRemovedTriples()
  {
    return _removedTriples;
  }

  /**
   * @return {@link ModelEventType#TRIPLE_ADDITION_REMOVAL}
   */
  public ModelEventType getModelEventType()
  {
    return ModelEventType.TRIPLE_ADDITION_REMOVAL;
  }

  public String toString()
  {
    // A null source makes this throw.
    return String.format("TripleChangeEvent[%s: added %s, removed %s]", _source.getName(),
      _addedTriples, _removedTriples);
  }
}
