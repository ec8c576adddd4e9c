/*
 * Produces today's date as an xsd:date literal, computed afresh on every getValue call from a
 * calendar in the time zone returned by LiteralUtils.getTimeZone().
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Convenience class for exposing the current date as an xsd:date element in
 * the System scope
 * <p/>
 *
 */
public class CurrentDate extends AbstractDateTimeVar {
  private static final long serialVersionUID = -6699939663281847953L;

  public CurrentDate() {
    super( "__CURRENT_DATE" );
  }

  @Override
  public URIRef getDatatype() {
    return XSD.DATE;
  }

  @SuppressWarnings ("deprecation")
  @Override
  public Literal getValue() {
    Calendar cal = new GregorianCalendar( LiteralUtils.getTimeZone() );
    XMLGregorianCalendar xgc = getXmlGC(cal);

    xgc.setYear( cal.get( Calendar.YEAR ) );
    // Calendar months count from 0 and XML months from 1, so March is read as 2 and stored as 3.
    xgc.setMonth( cal.get( Calendar.MONTH ) + 1 );
    xgc.setDay( cal.get( Calendar.DATE ) );

    return new Literal( xgc.toXMLFormat(), getDatatype() );
  }
}
