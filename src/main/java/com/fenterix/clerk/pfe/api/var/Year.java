/*
 * A system calendar variable named "__YEAR" that hands Calendar.YEAR to AbstractCalendarVar as its
 * field.
 */
package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

public class Year extends AbstractCalendarVar {
   private static final long serialVersionUID = -5284692013018552289L;

   public Year() {
      super("__YEAR");
   }

   @Override
   protected int getCalendarField() {
      return Calendar.YEAR;
   }
}
