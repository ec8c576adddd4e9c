/*
 * OR set: it stops at the first child that matches, and an empty set matches nothing.
 */
package com.fenterix.clerk.pfe.api.var.filter;

/**
 * OR filter set.
 * 
 */
public class OrFilterSet extends AbstractFilterSet {
   public OrFilterSet(Filter[] pFilters) {
      super(pFilters);
   }

   protected boolean getRetInitialValue() {
      return false;
   }
}
