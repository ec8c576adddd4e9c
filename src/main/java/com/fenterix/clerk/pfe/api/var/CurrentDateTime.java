/*
 * Produces the current date and time as an xsd:dateTime literal, rebuilt on every getValue call
 * from a calendar in the LiteralUtils time zone.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Convenience class for exposing the current date as an xsd:dateTime element in
 * the System scope
 * <p/>
 *
 */
public class CurrentDateTime extends AbstractDateTimeVar {
  private static final long serialVersionUID = 913430087687661838L;

  public CurrentDateTime() {
    super( "__CURRENT_DATE_TIME" );
  }

  @Override
  public URIRef getDatatype() {
    return XSD.DATE_TIME;
  }

  @SuppressWarnings ("deprecation")
  @Override
  public Literal getValue() {
    Calendar cal = new GregorianCalendar( LiteralUtils.getTimeZone() );
    XMLGregorianCalendar xgc = getXmlGC(cal);

    xgc.setYear( cal.get( Calendar.YEAR ) );
    // Calendar months start at 0 while the XML month starts at 1, hence the +1: December reads as
    // 11 and is written as 12.
    xgc.setMonth( cal.get( Calendar.MONTH ) + 1 );
    xgc.setDay( cal.get( Calendar.DATE ) );

    // HOUR_OF_DAY gives 0 to 23, so 3 pm is written as 15.
    xgc.setHour( cal.get( Calendar.HOUR_OF_DAY ) );
    xgc.setMinute( cal.get( Calendar.MINUTE ) );
    xgc.setSecond( cal.get( Calendar.SECOND ) );

    return new Literal( xgc.toXMLFormat(), getDatatype() );
  }
}
