/*
 * Checks that the text of an xsd:decimal or xsd:integer literal stays within a limit on digits
 * before the decimal point and a limit on digits after it, where -1 means unlimited. The instance
 * method dispatches to the static isValid, which counts characters rather than parsing the number.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

/**
 * The DigitConstraint bounds the number of allowed decimal digits
 * that can be used for representing a decimal value.
 * <p/>
 *
 *
 */
public class DigitConstraint implements Constraint {

  /**
   * Any value below -1 passed to the constructor is clamped to -1.
   */
  private int _totalDigitCount = -1;
  private int _fractionalDigitCount = -1;

  public DigitConstraint( int pTotalDigitCount, int pFractionalDigitCount ) {
    if ( pTotalDigitCount < -1 ) pTotalDigitCount = -1;
    if ( pFractionalDigitCount < -1 ) pFractionalDigitCount = -1;
    // Because of this check a fractional limit cannot be set while the total is unlimited: (-1, 2)
    // throws, since 2 > -1.
    if ( pFractionalDigitCount > pTotalDigitCount ) {
      throw new IllegalArgumentException(
              String.format( "Fractional digit count %s should be greater than " +
                      "total digit count %s", pFractionalDigitCount, pTotalDigitCount ) );
    }
    this._totalDigitCount = pTotalDigitCount;
    this._fractionalDigitCount = pFractionalDigitCount;
  }

  public int getFractionalDigitCount() {
    return _fractionalDigitCount;
  }

  public int getTotalDigitCount() {
    return _totalDigitCount;
  }

  public boolean isValid( Object pObject ) {
    boolean result = false;

    // Anything that is not a Literal, null included, is reported invalid; a Literal of another
    // datatype throws instead.
    if ( pObject instanceof Literal ) {
      Literal l = (Literal) pObject;
      if ( XSD.DECIMAL.equals( l.getDatatype() ) ||
              XSD.INTEGER.equals( l.getDatatype() ) ) {
        String value = l.getValue();
        result = isValid( value, _totalDigitCount, _fractionalDigitCount );
      } else {
        throw new IllegalStateException(
                String.format( "Digit constraint %s should not be applied to " +
                        "non xsd:decimal/non xsd:integer value %s", this, l ) );
      }
    }
    return result;
  }

  public static boolean isValid( String pValue, int pTotalDigitCount,
                                 int pFractionalDigitCount ) {
    boolean result = false;
    // An empty string throws here from charAt(0).
    boolean containsSign = pValue.charAt( 0 ) == '+' || pValue.charAt( 0 ) == '-';
    int decimalSeparatorIndex = pValue.indexOf( '.' );
    int totalDigitCount, fractionalDigitCount;

    if ( decimalSeparatorIndex == -1 ) {
      totalDigitCount = pValue.length();
      fractionalDigitCount = 0;
    } else {
      // Only characters before the point count toward the total: "-12.345" gives 3, then 2 once
      // the sign is removed, with 3 fractional digits.
      totalDigitCount = pValue.substring( 0, decimalSeparatorIndex ).length();
      // A trailing point, as in "12.", gives zero fractional digits.
      fractionalDigitCount = decimalSeparatorIndex == pValue.length() - 1 ? 0 :
              pValue.substring( decimalSeparatorIndex + 1 ).length();
    }

    // A leading sign takes one character but is not a digit, so "+123" counts as 3.
    if ( containsSign ) totalDigitCount--;

    // With no total limit (-1) the total count is not checked; the fractional limit still applies.
    result = pTotalDigitCount == -1 || totalDigitCount <= pTotalDigitCount;
    if ( result && pFractionalDigitCount != -1 ) {
      result = fractionalDigitCount <= pFractionalDigitCount;
    }

    return result;
  }

  @Override
  public boolean equals( Object o ) {
    if ( this == o ) return true;
    if ( o == null || getClass() != o.getClass() ) return false;

    DigitConstraint that = (DigitConstraint) o;

    if ( _fractionalDigitCount != that._fractionalDigitCount ) return false;
    if ( _totalDigitCount != that._totalDigitCount ) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = _totalDigitCount;
    result = 31 * result + _fractionalDigitCount;
    return result;
  }
}
