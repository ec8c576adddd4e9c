package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.Muteable;
import com.fenterix.clerk.pfe.api.Variable;

import java.io.Serializable;

/**
 * Verification rule used to evaluate if a specific scenario can be mapped in a
 * context, or not. Conditions typically bind dynamic properties of a pageflow
 * context.
 */
public interface Condition extends Muteable, Serializable, Variable<State> {
  
  /**
   * @return true, if the current condition is verified based on the context
   * variables and the specified rule.
   */
  boolean isVerified();
  
}
