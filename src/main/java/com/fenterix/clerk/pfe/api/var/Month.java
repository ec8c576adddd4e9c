/*
 * Calendar variable named __MONTH, bound to Calendar.MONTH.
 */
package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Month extends AbstractCalendarVar  {

    public Month() {
        super("__MONTH");
    }

    @Override
    public Object toJava() {
        // Calendar.MONTH is zero-based, so January gives 0+1 = 1.
        return new GregorianCalendar().get(Calendar.MONTH)+1;
    }

    @Override
    protected int getCalendarField() {
        return Calendar.MONTH;
    }

}
