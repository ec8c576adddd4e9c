package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.Variable;

/**
 * Fired when a variable that was subject to a constraint change (no matter the nature of the change) is notified,
 * and the new value for the variable is still coherent with the constraint.
 */
public class ReevaluationPrompt implements VarEvent
{
  private Variable _source;

  public ReevaluationPrompt(Variable pSource)
  {
    // The source is not checked for null.
    _source = pSource;
  }

  public Variable getSource()
  {
    return _source;
  }

  public VarEventType getVarEventType()
  {
    return VarEventType.REEVALUATION_PROMPT;
  }
}
