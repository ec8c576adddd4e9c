/*
 * Date helpers that turn java.util.Date values into Joda-Time objects to count whole days or build
 * a Period between two dates, or to shift a date by calendar fields, rejecting null arguments with
 * IllegalArgumentException.
 */
package com.fenterix.clerk.pfe.impl.var;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.MutableDateTime;
import org.joda.time.Period;

public class DateUtils {

	public static int getDifferenceInDays(Date pFrom, Date pTo) {
		checkNonNull(pFrom,"from");
		checkNonNull(pTo,"to");
		// The count is negative when pTo is before pFrom.
		return Days.daysBetween(new DateTime(pFrom), new DateTime(pTo)).getDays();
	}

	public static Period getDifference(Date pFrom, Date pTo) {
		checkNonNull(pFrom,"from");
		checkNonNull(pTo,"to");
		return new Period(new DateTime(pFrom), new DateTime(pTo));
	}

	public static Date add(Date pDate, int pYears, int pMonths, int pDays, int pHours, int pMinutes) {
		// Seconds default to zero.
		return add(pDate, pYears, pMonths, pDays, pHours, pMinutes, 0);
	}

	public static Date add(Date pDate, int pYears, int pMonths, int pDays, int pHours, int pMinutes, int pSeconds) {
		checkNonNull(pDate,"date");
		MutableDateTime mdt = new MutableDateTime(pDate);
		// Fields are added largest first, so adding one month to 31 January clamps to the month's
		// last day before the days are added.
		mdt.addYears(pYears);
		mdt.addMonths(pMonths);
		mdt.addDays(pDays);
		mdt.addHours(pHours);
		mdt.addMinutes(pMinutes);
		mdt.addSeconds(pSeconds);
		return mdt.toDate();
	}

	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t==null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		return t;
	}

}
