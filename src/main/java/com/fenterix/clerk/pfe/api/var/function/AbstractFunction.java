/*
 * Base for derived, read-only, SIMPLE variables that are not standalone. Subclasses compute their
 * value in _reevaluate from arguments of mixed kinds. The helpers here turn such an argument into
 * a usable value. The argument may be a Variable, a LiteralVar, a Literal, a plain Java object or
 * null. setAlwaysReevaluate passes the reevaluation flag on to the arguments that are Variables.
 */
package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.State;
import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.MuteableVariable;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

/**
 * A base for functions.
 * 
 */
public abstract class AbstractFunction<T> extends MuteableVariable<T> implements Function<T> {
   private static final long serialVersionUID = 8789925693961874996L;

   protected AbstractFunction() {
      super();
   }

   //// Variable impl

   public VarType getType() {
      return VarType.SIMPLE;
   }

   public boolean isReadOnly() {
      return true;
   }

   public boolean isStandalone() {
      return false;
   }

   protected static <T> T checkNonNull(T t) {
      if (t == null) {
         throw new IllegalArgumentException("Null not allowed");
      }

      return t;
   }

   /**
    * Returns the function argument value. Argument is either a literal
    * variable, a Variable instance or just a Java object.
    * 
    * @param pObject
    *           desired argument
    * @param pConvertLiterals
    *           if true, convert literal variables and literals to java objects
    * 
    * @return argument value
    */
   protected Object toArg(Object pObject, boolean pConvertLiterals) {
      // The branch order matters. A LiteralVar is converted with toJava only when pConvertLiterals
      // is true. Otherwise any Variable yields its raw getValue. Other objects, including null,
      // come back unchanged.
      Object result = pObject;
      if (pObject instanceof LiteralVar && pConvertLiterals) {
         result = ((LiteralVar) pObject).toJava();
      } else if (pObject instanceof Variable) {
         result = ((Variable) pObject).getValue();
      } else if (pObject instanceof Literal && pConvertLiterals) {
         result = LiteralUtils.toJava((Literal) pObject);
      }

      return result;
   }

   /**
    * A Variable is unwrapped recursively down to its value. A Literal gives its lexical value.
    * Null gives null rather than the text "null".
    */
   protected String toString(Object pObject) {
      String str = null;
      if (pObject instanceof Variable) {
         str = toString(((Variable) pObject).getValue());
      }
      else if (pObject instanceof Literal) {
         str = ((Literal) pObject).getValue();
      }
      else if (pObject != null) {
         str = String.valueOf(pObject);
      }

      return str;
   }

   /**
    * Only Numbers, Variables and Literals are handled; anything else, such as the String "5",
    * yields null. A Variable or Literal whose Java value is not a Number throws ClassCastException
    * on the cast.
    */
   protected Number toNumber(Object pArg) {
      Number n = null;

      // argument may be:
      // 1. java object (number wrapper)
      // 2. variable
      // 3. literal

      if (pArg instanceof Number) {
         n = (Number) pArg;
      } else if (pArg instanceof Variable) {
         n = (Number) ((Variable) pArg).toJava();
      } else if (pArg instanceof Literal) {
         n = (Number) DatatypeMappings.getInstance().toJava((Literal) pArg);
      }

      return n;
   }

   /**
    * A Literal is true only if it equals XSD.TRUE. A State is true only for State.A. Null and any
    * other type give false.
    */
   protected boolean toBoolean(Object pArg) {
      boolean bool = false;
      if (pArg instanceof Literal) {
         bool = XSD.TRUE.equals(pArg);
      } else if (pArg instanceof Boolean) {
         bool = (Boolean)pArg;
      } else if (pArg instanceof Variable) {
         bool = toBoolean(((Variable)pArg).getValue());
      } else if (pArg instanceof State) {
         bool = (pArg == State.A);
      }

      return bool;
   }

   /**
    * Targets that are not Variables, such as constants or null, are skipped.
    */
   protected void setAlwaysReevaluate(boolean pAlways, Object... pTargets) {
      for (Object o : pTargets) {
         if (o instanceof Variable) {
            ((Variable) o).setAlwaysReevaluate(pAlways);
         }
      }
   }
}
