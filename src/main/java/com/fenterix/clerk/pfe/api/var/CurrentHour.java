package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

/**
 * Convenience class for exposing values the current hour in the am/pm format in
 * the System scope
 * <p/>
 *
 */
public class CurrentHour extends AbstractCalendarVar {
  private static final long serialVersionUID = 775237985706512264L;

  public CurrentHour() {
    super( "__CURRENT_HOUR" );
  }

  /**
   * Calendar.HOUR is the 12-hour field, from 0 to 11, so noon and midnight both give 0.
   */
  @Override
  protected int getCalendarField() {
    return Calendar.HOUR;
  }
}
