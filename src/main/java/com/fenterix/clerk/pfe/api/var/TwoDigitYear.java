/*
 * A system calendar variable named "__TWO_DIGIT_YEAR". toJava returns the last two digits of the
 * current year, while getCalendarField gives AbstractCalendarVar the full YEAR field.
 */
package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TwoDigitYear extends AbstractCalendarVar {
   private static final long serialVersionUID = -7030192337031027602L;

   public TwoDigitYear() {
      super("__TWO_DIGIT_YEAR");
   }

   public Object toJava() {
      String full = String.valueOf(new GregorianCalendar().get(Calendar.YEAR));
      // Integer.valueOf drops a leading zero, so a year ending in 05 gives 5.
      return Integer.valueOf(full.substring(full.length() - 2));
   }

   @Override
   protected int getCalendarField() {
      return Calendar.YEAR;
   }
}
