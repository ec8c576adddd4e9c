package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

/**
 * Convenience class for exposing values the seven-day periods in the current month in
 * the System scope
 * <p/>
 *
 *
 */
public class DayOfWeekInMonth extends AbstractCalendarVar {
  private static final long serialVersionUID = 9132616551089071759L;

  public DayOfWeekInMonth() {
    super( "__DAY_OF_WEEK_IN_MONTH" );
  }

  /**
   * DAY_OF_WEEK_IN_MONTH counts seven-day blocks from the 1st, so days 8 to 14 give 2.
   */
  @Override
  protected int getCalendarField() {
    return Calendar.DAY_OF_WEEK_IN_MONTH;
  }
}
