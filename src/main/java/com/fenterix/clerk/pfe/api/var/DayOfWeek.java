package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

/**
 * Convenience class for exposing values the days of the current week in
 * the System scope
 * <p/>
 *
 *
 */
public class DayOfWeek extends AbstractCalendarVar {
  private static final long serialVersionUID = -5661481447621213597L;

  public DayOfWeek() {
    super( "__DAY_OF_WEEK" );
  }

  /**
   * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, whatever the locale.
   */
  @Override
  protected int getCalendarField() {
    return Calendar.DAY_OF_WEEK;
  }
}
