/*
 * Adapts an ElementPattern to the Filter interface. It tests the element directly and ignores the
 * model. Dependencies come from the pattern only when it is an ElementPatternWrapper; any other
 * pattern reports none.
 */
package com.fenterix.clerk.pfe.api.var.filter;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

import java.util.Collection;
import java.util.Collections;

/**
 * Simple filter for element patterns. Just a wrapper.
 * 
 */
public class ElementPatternFilter implements Filter {
   private ElementPattern _elementPattern;

   /**
    * Creates a new filter.
    * 
    * @param pElementPattern
    *           element pattern (not null)
    */
   public ElementPatternFilter(ElementPattern pElementPattern) {
      // A null pattern fails here with IllegalArgumentException instead of failing later in
      // matches.
      _elementPattern = checkNonNull(pElementPattern);
   }

   public boolean matches(Model pModel, Element e) {
      return _elementPattern.matches(e);
   }

   public Collection<Variable> getDependencies() {
      return (_elementPattern instanceof ElementPatternWrapper ?
            ((ElementPatternWrapper) _elementPattern).getDependencies() :
            Collections.<Variable>emptySet());
   }

   public boolean isDependentOn(Variable var) {
      // For an AmountPatternWrapper this is membership in its one-element set. For plain patterns
      // it is always false.
      return getDependencies().contains(var);
   }

   /**
    * Returns its argument, so a check and an assignment fit in one expression.
    */
   protected static <P> P checkNonNull(P p) {
      if (p == null) {
         throw new IllegalArgumentException("Null not allowed");
      }

      return p;
   }
}
