/*
 * Produces the current time of day as an xsd:time literal, rebuilt on every getValue call from a
 * calendar in the LiteralUtils time zone; no date fields are set.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Convenience class for exposing the current time as an xsd:time element in
 * the System scope
 * <p/>
 *
 */
public class CurrentTime extends AbstractDateTimeVar {
  private static final long serialVersionUID = -6841106803082098847L;

  public CurrentTime() {
    super( "__CURRENT_TIME" );
  }

  @Override
  public URIRef getDatatype() {
    return XSD.TIME;
  }

  @SuppressWarnings ("deprecation")
  @Override
  public Literal getValue() {
    Calendar cal = new GregorianCalendar( LiteralUtils.getTimeZone() );
    XMLGregorianCalendar xgc = getXmlGC(cal);

    // HOUR_OF_DAY is the 24-hour field, so 11 pm is written as 23, where Calendar.HOUR would give
    // 11.
    xgc.setHour( cal.get( Calendar.HOUR_OF_DAY ) );
    xgc.setMinute( cal.get( Calendar.MINUTE ) );
    xgc.setSecond( cal.get( Calendar.SECOND ) );

    return new Literal( xgc.toXMLFormat(), getDatatype() );
  }
}
