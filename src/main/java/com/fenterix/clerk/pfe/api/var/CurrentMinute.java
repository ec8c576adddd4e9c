package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

/**
 * Convenience class for exposing the minutes of the current hour in  the System scope
 * <p/>
 *
 *
 */
public class CurrentMinute extends AbstractCalendarVar {
  private static final long serialVersionUID = -2577864599559217906L;

  public CurrentMinute() {
    super( "__CURRENT_MINUTE" );
  }

  /**
   * Calendar.MINUTE ranges over 0 to 59 within the current hour.
   */
  @Override
  protected int getCalendarField() {
    return Calendar.MINUTE;
  }
}
