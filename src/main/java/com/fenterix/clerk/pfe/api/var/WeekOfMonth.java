/*
 * A system calendar variable named "__WEEK_OF_MONTH" that hands Calendar.WEEK_OF_MONTH to
 * AbstractCalendarVar as its field.
 */
package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

public class WeekOfMonth extends AbstractCalendarVar {
   private static final long serialVersionUID = 7422698309459169244L;


   public WeekOfMonth() {}

   public WeekOfMonth(String pName) { super("__WEEK_OF_MONTH"); }

   @Override
   protected int getCalendarField() {
      return Calendar.WEEK_OF_MONTH;
   }
}
