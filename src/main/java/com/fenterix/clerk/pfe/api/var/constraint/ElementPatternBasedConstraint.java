/*
 * Accepts a value when it is an Element that matches the held ElementPattern. Null always passes
 * and any other type fails. Equality and hash code are those of the pattern.
 */
package com.fenterix.clerk.pfe.api.var.constraint;

import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

/**
 * A constraint for restricting the SW Elements stored in to objects that conform to an
 * {@link com.fenterix.sw.elements.ElementPattern}.
 *
 * @app.impl
 */
public class ElementPatternBasedConstraint
        implements Constraint {


  public ElementPatternBasedConstraint(ElementPattern pPattern) {
    // The pattern is required, and null raises IllegalArgumentException.
    _epattern = checkNonNull(pPattern);
  }


  @Override
  public boolean isValid(Object pObject) {
    // Null counts as valid, so an absent value is never rejected here.
    if (pObject == null) return true;

    // Starts as false so that non-Element objects, such as a plain String, fail without consulting
    // the pattern.
    boolean result = false;

    if (pObject instanceof Element) {
      result = _epattern.matches((Element) pObject);
    }

    return result;
  }


  public ElementPattern getPattern() {
    return _epattern;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ElementPatternBasedConstraint that = (ElementPatternBasedConstraint) o;

    if (!_epattern.equals(that._epattern)) return false;

    return true;
  }


  @Override
  public int hashCode() {
    return _epattern.hashCode();
  }


  protected static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }


  private ElementPattern _epattern;
}
