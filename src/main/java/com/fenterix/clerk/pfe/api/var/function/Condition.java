/*
 * Exposes a condition as a Boolean variable. It attaches to the condition, and reevaluation stores
 * the condition's isVerified result. The always-reevaluate flag and detach are both passed on to
 * the condition.
 */
package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.Variable;

import java.util.Collection;
import java.util.Collections;

/**
 * A function that encapsulates simple condition values.
 * 
 */
public class Condition extends AbstractFunction<Boolean> {
   private static final long serialVersionUID = -5028714163262190535L;
   private com.fenterix.clerk.pfe.api.condition.Condition _condition;

   public Condition() {
      super();
   }

   public Condition(com.fenterix.clerk.pfe.api.condition.Condition pCondition) {
      _condition = checkNonNull(pCondition);
      _condition.attach(this);
   }

   public void setAlwaysReevaluate(boolean pAlways) {
      super.setAlwaysReevaluate(pAlways);
      _condition.setAlwaysReevaluate(pAlways);
   }

   public void detach() {
      super.detach();
      _condition.detach();
   }

   protected void _reevaluate() {
      updateValue(_condition.isVerified());
   }

   public Variable[] getParams() {
      return new Variable[]{_condition};
   }

   public boolean isDependentOn(Variable var) {
      // Compares by identity, so only this exact condition instance counts.
      return var == _condition;
   }

   public Collection<Variable> getDependencies() {
      return Collections.<Variable>singleton(_condition);
   }
}
