package com.fenterix.clerk.pfe.api;

import java.io.Serializable;

/**
 * Moving articulator through a pageflow sequence.
 */
public interface Transition extends Comparable<Transition>, Serializable,
Cloneable {

  /**
   * @return type of transition
   */
  TransitionType getType();
  
  /**
   * @return origin step
   */
  Step getFrom();
  
  /**
   * @return destination step
   */
  Step getTo();
}
