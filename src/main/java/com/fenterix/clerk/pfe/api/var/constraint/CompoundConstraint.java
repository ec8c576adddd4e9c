/*
 * Combines constraints with a logical AND: a value is valid only if each held constraint accepts
 * it, checked in list order and stopping at the first rejection. Constraints can be appended with
 * add, and equality and hash code follow the held list.
 */
package com.fenterix.clerk.pfe.api.var.constraint;

import com.fenterix.clerk.pfe.api.var.Constraint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A compound constraint, that's just the logical conjunction of its constraints.
 *
 * @app.impl
 */
public class CompoundConstraint
        implements Constraint {


  public CompoundConstraint(Constraint... pConstraints) {
    // Arrays.asList returns a fixed-size view of the array, so calling add on an instance built
    // here throws UnsupportedOperationException.
    this(Arrays.asList(checkNonNull(pConstraints)));
  }

  public CompoundConstraint(List<Constraint> pConstraints) {
    // The list is stored, not copied, so later changes by the caller show up in getConstraints and
    // isValid.
    _constraints = checkNonNull(pConstraints);
  }

  public CompoundConstraint() {
    this(new ArrayList<Constraint>(2));
  }

  public List<Constraint> getConstraints() {
    return _constraints;
  }


  public CompoundConstraint add(Constraint pConstraint) {
    _constraints.add(checkNonNull(pConstraint));
    return this;
  }

  @Override
  public boolean isValid(Object pObject) {
    // Starting from false makes an empty list reject every value. With [A accepts, B rejects, C],
    // the loop asks A and then B, breaks, and never asks C.
    boolean valid = false;
    for (Constraint c : _constraints) {
      valid = c.isValid(pObject);
      if (!valid) break;
    }
    return valid;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CompoundConstraint that = (CompoundConstraint) o;

    // List equality compares element by element, so the same constraints in a different order are
    // not equal.
    if (!_constraints.equals(that._constraints)) return false;

    return true;
  }


  @Override
  public int hashCode() {
    return _constraints.hashCode();
  }


  protected static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }


  private List<Constraint> _constraints;
}
