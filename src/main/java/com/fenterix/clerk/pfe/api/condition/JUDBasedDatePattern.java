/*
 * Matches date literals against a single Date bound, turning each literal into a java.util.Date
 * through DatatypeMappings and comparing in Date order. The boundary and amount are kept in the
 * inherited _bad, which getDate and getBoundary read back.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.epatterns.AmountPattern;
import com.fenterix.sw.epatterns.BAD;
import com.fenterix.sw.epatterns.Boundary;

import java.util.Date;

/**
 * Compares date literals against a boundary date. Only the datatypes
 * xsd:date, xsd:dateTime and xsd:time are accepted.
 *
 */
public class JUDBasedDatePattern extends AmountPattern<Date> {


  public JUDBasedDatePattern() {
    // Passes null for all three BAD arguments, so no boundary, amount or datatype is set.
    super( new BAD( null, null, null ) );
  }

  public JUDBasedDatePattern( Boundary pBoundary, Literal pDate ) {
    // The literal supplies both the amount, converted by l2d, and the reference datatype.
    this( pBoundary, l2d( pDate ), pDate.getDatatype() );
  }

  public JUDBasedDatePattern( Boundary pBoundary, Date pAmount, URIRef pDt ) {
      super( pBoundary, pAmount, pDt );
  }

  public Date getDate() {
      return (Date) _bad.getAmount();
  }

  public Boundary getBoundary() {
      return _bad.getBoundary();
  }

  protected boolean subclassedMatch( Literal pLiteral ) {
      return matchesAmountLiteral( pLiteral );
  }

  protected void checkRefDatatype( URIRef pURIRef ) {
      checkNonNull( pURIRef );
      switch( DT.getDTFor( pURIRef ) ) {
          case XSD_TIME:
          case XSD_DATE_TIME:
          case XSD_DATE:
              break;

          default:
              throw new IllegalArgumentException( "Invalid datatype: " + pURIRef );
      }
  }

  @Override
  protected Date getValueFromLiteral( Literal pLiteral ) {
      return l2d( pLiteral );
  }

  @Override
  protected int compareAmount( Date pComparisonBase, Date pValue ) {
      return pComparisonBase.compareTo( pValue );
  }

  protected boolean onDatatypeClash( URIRef pRefDatatype, Literal pLiteral ) {
      URIRef dt = pLiteral.getDatatype();
      // True when a reference datatype is set and the literal has no datatype or a different one;
      // without a reference datatype there is never a clash. For example, reference xsd:date
      // against an xsd:dateTime literal gives true.
      return pRefDatatype != null && ( ( dt != null && !pRefDatatype.equals( dt ) ) || dt == null );
  }

  protected static Date l2d( Literal pLiteral ) {
       // Goes through the calendar form from literal2GC, read with the literal's own datatype,
       // then toGregorianCalendar and getTime.
       return DatatypeMappings.getInstance()
       .literal2GC(pLiteral , pLiteral.getDatatype() ).toGregorianCalendar().getTime();
   }

}
