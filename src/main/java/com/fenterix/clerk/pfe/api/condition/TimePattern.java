package com.fenterix.clerk.pfe.api.condition;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Compares xsd:time literals against a boundary time. Only the time of day counts: a time literal
 * reads as a date on 1970-01-01, while the amount (a {@link Time} or the Date of a time variable)
 * carries today's date.
 */
public class TimePattern extends JUDBasedDatePattern {

  public TimePattern() {
    super();
  }

  @Override
  protected int compareAmount( Date pComparisonBase, Date pValue ) {
      // Comparison uses milliseconds since midnight in the default time zone, so the date parts of
      // both values are ignored.
      return Long.compare( timeOfDay( pComparisonBase ), timeOfDay( pValue ) );
  }

  private static long timeOfDay( Date pDate ) {
      Calendar cal = new GregorianCalendar();
      cal.setTime( pDate );
      // For example, 13:05:30.250 gives ((13*60+5)*60+30)*1000+250 = 47130250.
      return ( ( cal.get( Calendar.HOUR_OF_DAY ) * 60L + cal.get( Calendar.MINUTE ) ) * 60L
              + cal.get( Calendar.SECOND ) ) * 1000L + cal.get( Calendar.MILLISECOND );
  }
}
