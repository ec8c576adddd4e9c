/*
 * Base for element patterns whose parameters come from variables. A subclass supplies the working
 * pattern through getElementPattern and updates it in filterVarChanged. notify sets _active to
 * false for the length of that update and restores it in a finally block, so isActive returns
 * false only while a subclass update is running, even if the update throws.
 */
package com.fenterix.clerk.pfe.api.var.filter;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

import java.util.Collection;

/**
 * Wrapper for SW element patterns. Subclasses have to fill the wrapper with the
 * 'real', working pattern, and to provide some other basic functions.
 * 
 */
public abstract class ElementPatternWrapper implements ElementPattern, VarListener {
   private boolean _active;

   public ElementPatternWrapper() {
      _active = true;
   }

   public abstract Collection<Variable> getDependencies();

   public boolean isActive() {
      return _active;
   }

   /**
    * The event source is the variable that changed. Subclasses read the new value from it.
    */
   public void notify(VarEvent pEvent) {
      try {
         _active = false;
         filterVarChanged(pEvent.getSource());
      } finally {
         _active = true;
      }
   }

   /**
    * Delegates to whatever pattern the subclass returns now, so updates to that pattern apply at
    * once.
    */
   public boolean matches(Element pElement) {
      return getElementPattern().matches(pElement);
   }

   protected abstract ElementPattern getElementPattern();

   protected abstract void filterVarChanged(Variable pVar);

   protected static <P> P checkNonNull(P p) {
      if (p == null) {
         throw new IllegalArgumentException("Null not allowed");
      }

      return p;
   }
}
