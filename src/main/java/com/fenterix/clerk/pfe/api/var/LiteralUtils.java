/*
 * Static helpers that turn typed Literals into Java dates and build xsd date, time and dateTime
 * literals, either relative to now or to a given date. Most relative builders go through the
 * rollDate overloads. These move one Calendar field with set(field, get(field)+amount), which lets
 * the lenient GregorianCalendar normalise overflow. They then copy year, month and day (and, in
 * the time variants, hour, minute and second) into a new XMLGregorianCalendar, which
 * LiteralFactory turns into a literal. getDate and getTime use the ZK time zone of the current
 * execution, or the JVM default outside one; the roll helpers always use the JVM default zone.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.dt.LiteralFactory;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.zkoss.util.TimeZones;
import org.zkoss.zk.ui.Executions;

public class LiteralUtils {
    /**
     * Built once when the class loads; if no DatatypeFactory can be created, getDF's
     * RuntimeException makes class initialisation fail.
     */
    public static final DatatypeFactory DF = getDF();
    
    /**
     * SimpleDateFormat is not thread-safe, so date(Date) formats while holding this object's lock;
     * it formats in the JVM default time zone.
     */
    private static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
    private static final DatatypeMappings DTM = DatatypeMappings.getInstance();
    
    public static final Literal I_ZERO = new Literal("0", XSD.INT);
    public static final Literal L_ZERO = new Literal("0", XSD.LONG);
    
    public static final Literal F_ZERO = new Literal("0", XSD.FLOAT);
    public static final Literal D_ZERO = new Literal("0", XSD.DOUBLE);

    public static final Literal EMPTY_STRING = new Literal("", XSD.STRING);

    /**
     * Returns null for a null literal. Values that DTM maps to XMLGregorianCalendar become
     * java.util.Date, and all other mapped values are returned as DTM produced them.
     */
    public static Object toJava(Literal pValue){
        Object ret = null;
        if(pValue!=null){
        Object obj = DTM.toJava(pValue);
        if(obj instanceof XMLGregorianCalendar){
            XMLGregorianCalendar xmlgc = (XMLGregorianCalendar)obj;
            if(XSD.TIME.equals(pValue.getDatatype())){
                //special case: when fetching times, we must supply our own date                
                Calendar cal = new GregorianCalendar();
                // Starts from the current instant, so today's date and the current milliseconds
                // stay in the result and only the hour, minute and second come from the literal.
                // For example, 12:30:00 becomes today at 12:30:00 in the JVM default zone.
                cal.setTime(new Date());
                cal.set(Calendar.HOUR_OF_DAY, xmlgc.getHour());
                cal.set(Calendar.MINUTE, xmlgc.getMinute());
                cal.set(Calendar.SECOND, xmlgc.getSecond());
                ret = cal.getTime();
            }else{              
                // Date and dateTime values become an instant through toGregorianCalendar, which
                // applies the value's own time zone when one is set.
                ret = xmlgc.toGregorianCalendar().getTime();
            }
        }else{
            ret = obj;
        }
        }
        return ret;
        
    }
    /**
     * Formats as yyyy-MM-dd in the JVM default zone and types the result xsd:date.
     */
    public static Literal date(Date pDate){
        synchronized (SDF) {
            return new Literal(SDF.format(pDate),XSD.DATE);
        }
    }
    public static Literal date(long pMillis){
        return date(new Date(pMillis));
    }   
    /**
     * yesterday and tomorrow are day shifts relative to the current date.
     */
    public static Literal yesterday(){
        return nDaysBefore(1);
    }
    public static Literal tomorrow(){
        return nDaysAfter(1);
    }
    /**
     * Adds one to the day field and relies on lenient normalisation, so 31 December becomes 1
     * January of the next year; the result is built by DatatypeMappings as xsd:date.
     */
    public static Literal theFollowingDay(Date pDate){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(pDate);
        gc.set(Calendar.DAY_OF_MONTH, gc.get(Calendar.DAY_OF_MONTH)+1);
        return DatatypeMappings.getInstance().toTypedLiteral(gc, XSD.DATE);
    }
    /**
     * Shifts a copy of the given calendar, so the caller's XMLGregorianCalendar is left unchanged.
     */
    public static Literal theFollowingDay(XMLGregorianCalendar pDate){
        return rollDate(pDate,Calendar.DAY_OF_MONTH,1);
    }
    public static Literal thePreviousDay(XMLGregorianCalendar pDate){
        return rollDate(pDate,Calendar.DAY_OF_MONTH,-1);
    }
    /**
     * A positive count moves back in time, because the count is negated before rolling.
     */
    public static Literal nDaysBefore(Date pDate, int pDays){
        return rollDate(pDate, Calendar.DAY_OF_MONTH, -pDays);
    }
    public static Literal nDaysBefore(XMLGregorianCalendar pDate, int pDays){
        return rollDate(pDate, Calendar.DAY_OF_MONTH, -pDays);
    }
    public static Literal nDaysAfter(XMLGregorianCalendar pDate, int pDays){
        return rollDate(pDate, Calendar.DAY_OF_MONTH, pDays);
    }
    public static Literal nDaysAfter(Date pDate, int pDays){
        return rollDate(pDate, Calendar.DAY_OF_MONTH, pDays);
    }


    /**
     * Month and year shifts set the field directly, so the day of month is kept and may overflow
     * into the next month.
     */
    public static Literal nextMonth(XMLGregorianCalendar pDate){
        return rollDate(pDate, Calendar.MONTH, 1);
    }
    public static Literal previousMonth(XMLGregorianCalendar pDate){
        return rollDate(pDate, Calendar.MONTH, -1);
    }
    public static Literal nextYear(XMLGregorianCalendar pDate){
        return rollDate(pDate, Calendar.YEAR, 1);
    }
    public static Literal previousYear(XMLGregorianCalendar pDate){
        return rollDate(pDate, Calendar.YEAR, -1);
    }
    
    
    /**
     * These no-argument variants shift from the current date in the JVM default zone.
     */
    public static Literal nextMonth(){
        return rollDate(Calendar.MONTH, 1);
    }
    public static Literal previousMonth(){
        return rollDate(Calendar.MONTH, -1);
    }
    public static Literal nextYear(){
        return rollDate(Calendar.YEAR, 1);
    }
    public static Literal previousYear(){
        return rollDate(Calendar.YEAR, -1);
    }
    
    public static Literal nDaysBefore(int pDays){
        return rollDate(Calendar.DAY_OF_MONTH, -pDays);
    }
    public static Literal nDaysAfter(int pDays){
        return rollDate(Calendar.DAY_OF_MONTH, pDays);
    }
    /**
     * Only hour, minute and second are kept, so crossing midnight drops the date change: 23:00
     * plus 2 hours gives 01:00.
     */
    public static Literal nHoursBefore(int pHours){
        return rollTime(Calendar.HOUR_OF_DAY, -pHours);
    }
    public static Literal nHoursAfter(int pHours){
        return rollTime(Calendar.HOUR_OF_DAY, pHours);
    }
    public static Literal nMinutesBefore(int pMinutes){
        return rollTime(Calendar.MINUTE, -pMinutes);
    }
    public static Literal nMinutesAfter(int pMinutes){
        return rollTime(Calendar.MINUTE, pMinutes);
    }
    public static Literal nSecondsBefore(int pSeconds){
        return rollTime(Calendar.SECOND, -pSeconds);
    }
    public static Literal nSecondsAfter(int pSeconds){
        return rollTime(Calendar.SECOND, pSeconds);
    }
 
    
    //as datetimes
    public static Literal nDaysBeforeAsDateTime(int pDays){
        return rollDateTime(Calendar.DAY_OF_MONTH, -pDays);
    }
    public static Literal nDaysAfterAsDateTime(int pDays){
        return rollDateTime(Calendar.DAY_OF_MONTH, pDays);
    }
    public static Literal nHoursBeforeAsDateTime(int pHours){
        return rollDateTime(Calendar.HOUR_OF_DAY, -pHours);
    }
    public static Literal nHoursAfterAsDateTime(int pHours){
        return rollDateTime(Calendar.HOUR_OF_DAY, pHours);
    }
    public static Literal nMinutesBeforeAsDateTime(int pMinutes){
        return rollDateTime(Calendar.MINUTE, -pMinutes);
    }
    public static Literal nMinutesAfterAsDateTime(int pMinutes){
        return rollDateTime(Calendar.MINUTE, pMinutes);
    }
    public static Literal nSecondsBeforeAsDateTime(int pSeconds){
        return rollDateTime(Calendar.SECOND, -pSeconds);
    }
    public static Literal nSecondsAfterAsDateTime(int pSeconds){
        return rollDateTime(Calendar.SECOND, pSeconds);
    }
    
    /**
     * The current date, dateTime and time (without milliseconds) are each built by LiteralFactory.
     */
    public static Literal today(){
        return LiteralFactory.newLiteralFromCurrentDate();
    }
    public static Literal todayAndNow(){
        return LiteralFactory.newLiteralFromCurrentDateTime();
    }
    public static Literal now(){
        return LiteralFactory.newLiteralFromCurrentTimeNoMillis();
    }
    
    
    /**
     * The year, month and day are read in getTimeZone's zone, and the literal records that zone's
     * offset at this instant.
     */
    public static Literal getDate(Date dt) {
        final XMLGregorianCalendar xgc = DF.newXMLGregorianCalendar();
        final Calendar cal = new GregorianCalendar(getTimeZone());
        cal.setTime(dt);
        xgc.setYear(cal.get(Calendar.YEAR));
        xgc.setMonth(cal.get(Calendar.MONTH)+1);//Calendar months are zero-based
        xgc.setDay(cal.get(Calendar.DATE));
        setUpTimeZone(dt, xgc);
        return LiteralFactory.newLiteral(xgc);
    }
    public static Literal getTime(Date dt) {
        final XMLGregorianCalendar xgc = DF.newXMLGregorianCalendar();
        final Calendar cal = new GregorianCalendar(getTimeZone());
        cal.setTime(dt);
        xgc.setHour(cal.get(Calendar.HOUR_OF_DAY));
        xgc.setMinute(cal.get(Calendar.MINUTE));
        xgc.setSecond(cal.get(Calendar.SECOND));
        setUpTimeZone(dt, xgc);
        return LiteralFactory.newLiteral(xgc);
    }
    private static void setUpTimeZone(Date pDate, XMLGregorianCalendar pTarget){
        // getOffset includes daylight saving at the given instant; dividing milliseconds by 60000
        // gives the minutes XMLGregorianCalendar expects, e.g. 7200000 ms becomes 120.
        pTarget.setTimezone((getTimeZone().getOffset(pDate.getTime())/(1000*60)));
    }
    /**
     * Inside a ZK execution this is the zone ZK reports for the current request.
     */
    public static TimeZone getTimeZone() {
        TimeZone tz;
        // outside of a ZK execution fall back to the JVM default time zone
        if (Executions.getCurrent() == null) {
            tz = TimeZone.getDefault();
        } else {
            tz = TimeZones.getCurrent();
        }
        return tz;
    }
    private static DatatypeFactory getDF(){
        try {
            return DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new RuntimeException(e);
        }
    }
    private static Literal rollDate(XMLGregorianCalendar xgc, int pField, int pAmount){
        // Calendar fields are read from cal, but only the year, month and day are written back
        // into a copy of xgc, so the result has no time part.
        Calendar cal = xgc.toGregorianCalendar();
        // The clone keeps the input's other fields, such as any time zone, and only its year,
        // month and day are overwritten below.
        XMLGregorianCalendar copy = (XMLGregorianCalendar) xgc.clone();
        rollDate(copy, cal, pField, pAmount);
        return LiteralFactory.newLiteral(copy);
    }
    /**
     * Builds an xsd date from the given instant as seen in the JVM default zone.
     */
    private static Literal rollDate(Date pDate, int pField, int pAmount){
        XMLGregorianCalendar xgc = DF.newXMLGregorianCalendar();
        Calendar cal = new GregorianCalendar();
        cal.setTime(pDate);
        rollDate(xgc,cal, Calendar.DAY_OF_MONTH, pAmount);
        return LiteralFactory.newLiteral(xgc);
    }
    
    private static Literal rollDate(int pField, int pAmount){
        XMLGregorianCalendar xgc = DF.newXMLGregorianCalendar();
        Calendar cal = new GregorianCalendar();
        rollDate(xgc,cal, pField, pAmount);
        return LiteralFactory.newLiteral(xgc);
    }
    
    /**
     * Uses set rather than add, so lenient recomputation spreads overflow into higher fields. Jan
     * 31 plus one day sets day 32, which reads back as Feb 1. Jan 31 plus one month sets February
     * 31, which reads back as Mar 3 in a non-leap year. Only year, month and day are written to
     * the collector, and the month gets +1 because Calendar months are zero-based.
     */
    private static void rollDate(XMLGregorianCalendar pCollector, Calendar pCal, int pField, int pAmount){
        pCal.set(pField,pCal.get(pField)+pAmount);
        pCollector.setYear(pCal.get(Calendar.YEAR));
        pCollector.setMonth(pCal.get(Calendar.MONTH)+1);
        pCollector.setDay(pCal.get(Calendar.DAY_OF_MONTH));     
    }
    /**
     * No date and no time zone are set, so the literal carries just the shifted clock time.
     */
    private static Literal rollTime(int pField, int pAmount){
        XMLGregorianCalendar xgc = DF.newXMLGregorianCalendar();
        final Calendar cal = new GregorianCalendar();        
        cal.set(pField, cal.get(pField)+pAmount);
        xgc.setHour(cal.get(Calendar.HOUR_OF_DAY));
        xgc.setMinute(cal.get(Calendar.MINUTE));
        xgc.setSecond(cal.get(Calendar.SECOND));
        return LiteralFactory.newLiteral(xgc);
    }
    /**
     * The shift is applied once by rollDate, and the hour, minute and second are then read from
     * the same shifted calendar, so date and time stay consistent: 23:30 plus 45 minutes gives the
     * next day at 00:15.
     */
    private static Literal rollDateTime(int pField, int pAmount){
        XMLGregorianCalendar xgc = DF.newXMLGregorianCalendar();
        Calendar cal = new GregorianCalendar();
        rollDate(xgc,cal, pField, pAmount);
        xgc.setHour(cal.get(Calendar.HOUR_OF_DAY));
        xgc.setMinute(cal.get(Calendar.MINUTE));
        xgc.setSecond(cal.get(Calendar.SECOND));
        return LiteralFactory.newLiteral(xgc);
    }
    
    /**
     * Picks the parser from the literal's datatype. Any other datatype is parsed as an XML
     * calendar lexical form by DF, which throws IllegalArgumentException for text it cannot parse.
     */
    public static GregorianCalendar literal2Calendar(Literal date) {
        if(XSD.DATE.equals(date.getDatatype())){            
            return DTM.literal2Date(date).toGregorianCalendar();
        }else if(XSD.DATE_TIME.equals(date.getDatatype())){        
            return DTM.literal2DateTime(date).toGregorianCalendar();
        }else if(XSD.TIME.equals(date.getDatatype())){
            return DTM.literal2Time(date).toGregorianCalendar();
        }else 
        return DF.newXMLGregorianCalendar(date.getValue()).toGregorianCalendar();
    }
    
}
