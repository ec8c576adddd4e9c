/*
 * Decides whether an element passes a group of child filters, and collects the variables those
 * filters depend on. matches asks the children in array order and stops at the first answer that
 * differs from the subclass's getRetInitialValue. The two subclasses turn this into AND and OR
 * logic. Dependencies are the union of the children's dependencies.
 */
package com.fenterix.clerk.pfe.api.var.filter;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.util.Collection;
import java.util.HashSet;

/**
 * Base for filter sets.
 * 
 */
public abstract class AbstractFilterSet implements Filter {
   protected Filter[] _filters;

   protected AbstractFilterSet(Filter[] pFilters) {
      _filters = pFilters;
   }

   public boolean matches(Model pModel, Element e) {
      boolean ret = getRetInitialValue();

      for (Filter _filter : _filters) {
         ret = _filter.matches(pModel, e);
         // The loop stops at the first child whose answer differs from the start value. For AND
         // this is the first false, and for OR the first true. With an empty array, the start
         // value is returned: true for AND, false for OR.
         if (ret != getRetInitialValue()) {
            break;
         }
      }

      return ret;
   }

   public Collection<Variable> getDependencies() {
      // Backed by a HashSet, so a variable shared by several children is reported once.
      Collection<Variable> deps = new HashSet<Variable>(3);
      for (Filter f : _filters) {
         deps.addAll(f.getDependencies());
      }

      return deps;
   }

   public boolean isDependentOn(Variable var) {
      boolean ret = false;

      for (Filter f : _filters) {
         if (f.isDependentOn(var)) {
            ret = true;
            break;
         }
      }

      return ret;
   }

   protected abstract boolean getRetInitialValue();
}
