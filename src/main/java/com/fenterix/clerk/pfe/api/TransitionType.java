package com.fenterix.clerk.pfe.api;

/**
 * Possible types of transitions, which move the engine's processing
 */
public enum TransitionType {
  
  /**
   * the basic transition, which can take the engine from one step to another.
   * It is kind of a short-cut to a one-way path.
   */  
  DEFAULT,
  
  /**
   * a transition that can only be crossed if its associated condition has been verified.
   */  
  CONDITIONAL,
  
  /**
   * a transition that specifies an alternative path for the scenario, such as 'take
   * product profs'.
   */  
  OPTION,
  
  /**
   * a transition that specifies an alternative path for the scenario, if one of
   * the previous steps has thrown an exception.
   */  
  EXCEPTION;
}
