package com.fenterix.clerk.pfe.api.var.events;

/**
 * Classes implementing this interface may be affected by triple changes to the underlying graph.
 */
public interface TripleChangeSensitive
{
  /**
   * @param e the triple change event
   * @return <code>true</code> if the object considers itself as needing to be re-evaluated, as a result of the change
   *         described by the given triple change event
   */
  boolean isAffectedBy(TripleChangeEvent e);
}
