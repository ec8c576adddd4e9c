package com.fenterix.clerk.pfe.api.var.filter;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.util.Collection;

/**
 * NOT filter decorator.
 * 
 */
public class NotFilter implements Filter {
   private Filter _filter;

   /**
    * Creates a new NOT filter decorator.
    * 
    * @param pFilter
    *           the filter to be decorated
    */
   public NotFilter(Filter pFilter) {
      _filter = pFilter;
   }

   public boolean matches(Model pModel, Element pElement) {
      // An element the inner filter rejects, including one with an unresolvable property, matches
      // here.
      return !_filter.matches(pModel, pElement);
   }

   public Collection<Variable> getDependencies() {
      // Negation changes no dependencies, so they are reported as-is.
      return _filter.getDependencies();
   }

   public boolean isDependentOn(Variable pVar) {
      return _filter.isDependentOn(pVar);
   }
}
