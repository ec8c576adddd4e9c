/*
 * Picks one of two branches by a condition. Each branch may be a Variable or a constant. The
 * constructor attaches this function to the condition and to each branch that is a Variable.
 * Reevaluation reads only the chosen branch: it takes a Variable's value or returns a constant as
 * it is.
 */
package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.Variable;

import java.util.Arrays;
import java.util.Collection;

/**
 * Conditional function. Returns one of its parameters depending on condition.
 * 
 */
public class Conditional extends AbstractFunction {
   private static final long serialVersionUID = -72213072191251701L;

   private com.fenterix.clerk.pfe.api.condition.Condition _condition;
   private Object _if;
   private Object _else;

   //// construction

   public Conditional() {
      super();
   }

   public Conditional(com.fenterix.clerk.pfe.api.condition.Condition pCondition,
         Object pIf, Object pElse) {
      _condition = checkNonNull(pCondition);
      _condition.attach(this);

      _if = pIf;
      if (_if instanceof Variable) {
         ((Variable) _if).attach(this);
      }

      _else = pElse;
      if (_else instanceof Variable) {
         ((Variable) _else).attach(this);
      }
   }

   public boolean isDirty() {
      // Combines its own dirty state with the inherited isDirty check on the condition and on both
      // branches, including the branch not currently chosen.
      return super.isDirty() || isDirty(_condition) || isDirty(_if) || isDirty(_else);
   }

   public void setAlwaysReevaluate(boolean pAlways) {
      super.setAlwaysReevaluate(pAlways);
      // The condition and the branches all get the flag.
      setAlwaysReevaluate(pAlways, _condition);
      setAlwaysReevaluate(pAlways, _if, _else);
   }

   public void detach() {
      super.detach();
      _condition.detach();

      if (_if instanceof Variable) {
         ((Variable) _if).detach(this);
      }

      if (_else instanceof Variable) {
         ((Variable) _else).detach(this);
      }
   }

   public Variable[] getParams() {
      Variable[] params;

      // The condition comes first, then the if branch, then the else branch. Constant branches are
      // left out. For example, a Variable if branch with a constant else gives [condition, if].
      if (_if instanceof Variable && _else instanceof Variable) {
         params = new Variable[] { _condition, (Variable) _if, (Variable) _else };
      } else if (_if instanceof Variable) {
         params = new Variable[] { _condition, (Variable) _if };
      } else if (_else instanceof Variable) {
         params = new Variable[] { _condition, (Variable) _else };
      } else {
         params = new Variable[] { _condition };
      }

      return params;
   }

   public boolean isDependentOn(Variable var) {
      // An identity test, so a constant branch counts only if it is this very object.
      return (var == _condition || var == _if || var == _else);
   }

   public Collection<Variable> getDependencies() {
      return Arrays.asList(getParams());
   }

   protected void _reevaluate() {
      // Example: if the condition holds and _if is a Variable whose value is 3, the value becomes
      // 3. A constant branch is stored as it is.
      updateValue((_condition.isVerified() ? getValue(_if) : getValue(_else)));
   }

   private Object getValue(Object pArg) {
      return (pArg instanceof Variable ? ((Variable) pArg).getValue() : pArg);
   }
}
