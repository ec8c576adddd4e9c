package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;

/**
 * Convenience class for exposing the seconds of the current minute in  the System scope
 * <p/>
 *
 *
 */
public class CurrentSecond extends AbstractCalendarVar {
  private static final long serialVersionUID = 4646541835674536589L;

  public CurrentSecond() {
    super( "__CURRENT_SECOND" );
  }

  /**
   * Calendar.SECOND ranges over 0 to 59 within the current minute.
   */
  @Override
  protected int getCalendarField() {
    return Calendar.SECOND;
  }
}
