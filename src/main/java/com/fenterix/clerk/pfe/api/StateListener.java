package com.fenterix.clerk.pfe.api;

/**
 * Interface used as a hook by the PFE engine to react to state
 * changes in the flow
 */
public interface StateListener {
  /**
   * Indicates a pageflow state change that took place.
   * @param pPageflow pageflow instance
   * @param pFrom state change origin
   * @param pTo state change destination
   * @return true, if the processing can continue without state being affected.
   * @throws Exception when whatever error takes place when reacting to the
   * change.
   */
  boolean change(Pageflow pPageflow, final State pFrom, final State pTo)
  throws Exception;
}
