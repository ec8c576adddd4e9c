package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

/**
 * Convenience class for exposing values the current hour in the 24-hour clock format in
 * the System scope
 * <p/>
 *
 *
 */
public class CurrentHourOfDay extends AbstractCalendarVar {
  private static final long serialVersionUID = -5359714848319798280L;

  public CurrentHourOfDay() {
    super( "__CURRENT_HOUR_OF_DAY" );
  }

  /**
   * HOUR_OF_DAY ranges over 0 to 23, so 3 pm gives 15.
   */
  @Override
  protected int getCalendarField() {
    return Calendar.HOUR_OF_DAY;
  }
}
