/*
 * Checks the length of a String, or of a Literal's lexical value, against a single bound. The flag
 * given at construction makes that bound a maximum or a minimum. Any other object, including null,
 * is rejected.
 */
package com.fenterix.clerk.pfe.api.var.constraint;

import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.sw.elements.Literal;

/**
 * A constraint that checks the length of a string or a literal's value against a maximum or minimum length.
 */
public class LengthConstraint
        implements Constraint {


  /**
   * When pMax is true, pLength is an inclusive upper bound; when it is false, pLength is an
   * inclusive lower bound.
   */
  public LengthConstraint(int pLength, boolean pMax) {
    _length = pLength;
    _max = pMax;
  }


  public int getLength() {
    return _length;
  }


  public boolean isMax() {
    return _max;
  }


  @Override
  public boolean isValid(Object pObject) {
    boolean result = false;
    if (pObject instanceof String) {
      result = check((String) pObject);
    } else if (pObject instanceof Literal) {
      result = check(((Literal) pObject).getValue());
    }
    return result;
  }


  private boolean check(String pAux) {
    // Length counts UTF-16 chars. With (5, true), "abc" passes because 3 <= 5 and "abcdef" fails;
    // with (2, false), "a" fails because 1 < 2.
    boolean result = _max ? (pAux.length() <= _length) : (pAux.length() >= _length);
    return result;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    LengthConstraint that = (LengthConstraint) o;

    if (_length != that._length) return false;
    if (_max != that._max) return false;

    return true;
  }


  @Override
  public int hashCode() {
    int result = _length;
    // The flag is folded into the hash, so (5, true) hashes to 156 and (5, false) to 155.
    result = 31 * result + (_max ? 1 : 0);
    return result;
  }


  protected static <T> T checkNonNull(T t) {
    if (t == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }


  private int _length;
  private boolean _max;
}
