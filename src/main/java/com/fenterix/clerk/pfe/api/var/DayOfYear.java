package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

/**
 * Convenience class for exposing values the days of the current year in
 * the System scope
 * <p/>
 *
 *
 */
public class DayOfYear extends AbstractCalendarVar {
  private static final long serialVersionUID = 5414528070959725403L;

  public DayOfYear() {
    super( "__DAY_OF_YEAR" );
  }

  /**
   * DAY_OF_YEAR starts at 1, so February 1 gives 32.
   */
  @Override
  protected int getCalendarField() {
    return Calendar.DAY_OF_YEAR;
  }
}
