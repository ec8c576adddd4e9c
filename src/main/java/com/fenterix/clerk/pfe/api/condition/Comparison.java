package com.fenterix.clerk.pfe.api.condition;

/**
 * Comparison operators used in the model.
 */
public enum Comparison {
  /**
   * Ordered from less-than to greater-than; EQ and NEQ are the two equality tests.
   */
  LT,
  LTE,
  EQ,
  NEQ,
  GTE,
  GT;
}
