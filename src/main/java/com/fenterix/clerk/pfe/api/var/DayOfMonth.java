package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

/**
 * Convenience class for exposing values the days of the current month in
 * the System scope
 * <p/>
 *
 *
 */
public class DayOfMonth extends AbstractCalendarVar {
  private static final long serialVersionUID = 6409810022763381248L;

  public DayOfMonth() {
    super( "__DAY_OF_MONTH" );
  }

  /**
   * DAY_OF_MONTH starts at 1, so the first of the month gives 1.
   */
  @Override
  protected int getCalendarField() {
    return Calendar.DAY_OF_MONTH;
  }
}
