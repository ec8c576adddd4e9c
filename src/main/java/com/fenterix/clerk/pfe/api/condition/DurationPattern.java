/*
 * Subclass of the library pattern of the same simple name that exposes the inherited _bad
 * pattern's amount as a Duration, and its boundary directly.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.epatterns.Boundary;

import javax.xml.datatype.Duration;

/**
 * Wrapper to a BadPattern, which discriminates amount as a duration type
 */
public class DurationPattern extends com.fenterix.sw.epatterns.DurationPattern {

  public DurationPattern() {
    super();
  }

  public DurationPattern(final Boundary pBoundary, final Duration pAmount) {
    super(pBoundary, pAmount);
  }

  public DurationPattern(final Boundary pBoundary, final Literal pDuration) {
    super(pBoundary, pDuration);
  }

  /**
   * Casts the stored amount, so any amount that is not a Duration causes a ClassCastException.
   */
  public Duration getDuration() {
    return (Duration)_bad.getAmount();
  }

  public Boundary getBoundary() {
    return _bad.getBoundary();
  }
}
