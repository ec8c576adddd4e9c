/*
 * AND set: it stops at the first child that fails, and an empty set matches.
 */
package com.fenterix.clerk.pfe.api.var.filter;

/**
 * AND filter set.
 * 
 */
public class AndFilterSet extends AbstractFilterSet {
   public AndFilterSet(Filter[] pFilters) {
      super(pFilters);
   }

   protected boolean getRetInitialValue() {
      return true;
   }
}
