package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.Variable;

/**
 * Variable event. Concrete implementations of this interface will contain
 * information about the change (such as old and new values).
 */
public interface VarEvent
{
  /**
   * Returns this event's source variable.
   *
   * @return this event's source variable
   */
  Variable getSource();

  /**
   * Returns this event's type.
   *
   * @return this event's type
   */
  VarEventType getVarEventType();
}
