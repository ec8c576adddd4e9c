package com.fenterix.clerk.pfe.api.condition;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * An xsd:time amount: today's date at the time of day of the given calendar, as
 * {@link com.fenterix.clerk.pfe.api.var.LiteralUtils#toJava} gives xsd:time values. {@link TimePattern}
 * compares only the time of day.
 */
public class Time extends Date {

	private static final long serialVersionUID = -2658014232003410921L;

	public Time(XMLGregorianCalendar pTime) {
		super(today(pTime));
	}

	private static long today(XMLGregorianCalendar pTime) {
		// The calendar starts at the current instant in the default time zone. Only the time
		// fields are set, so the date stays today's and any offset in pTime is not applied.
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, pTime.getHour());
		cal.set(Calendar.MINUTE, pTime.getMinute());
		cal.set(Calendar.SECOND, pTime.getSecond());
		cal.set(Calendar.MILLISECOND,
				pTime.getMillisecond() == DatatypeConstants.FIELD_UNDEFINED ? 0 : pTime.getMillisecond());
		return cal.getTimeInMillis();
	}
}
