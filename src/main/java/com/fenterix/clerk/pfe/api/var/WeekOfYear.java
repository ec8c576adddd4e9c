/*
 * A system calendar variable named "__WEEK_OF_YEAR" that hands Calendar.WEEK_OF_YEAR to
 * AbstractCalendarVar as its field.
 */
package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

public class WeekOfYear extends AbstractCalendarVar {
   private static final long serialVersionUID = -4214460435446749268L;

   public WeekOfYear() {
      super("__WEEK_OF_YEAR");
   }

   @Override
   protected int getCalendarField() {
      return Calendar.WEEK_OF_YEAR;
   }
}
