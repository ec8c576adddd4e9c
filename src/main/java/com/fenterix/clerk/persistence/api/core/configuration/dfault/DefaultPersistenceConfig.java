/*
 * Supplies fixed defaults for the persistence configuration: year-month-day date and 24-hour time
 * patterns, a comma delimiter, an asterisk comment character, UTF8 encoding, no header, and
 * booleans written as text. The date formats and characters are static and shared by every
 * instance, while the number format belongs to each instance and is set up in the constructor.
 * Subclasses override single getters to change one setting.
 */
package com.fenterix.clerk.persistence.api.core.configuration.dfault;

import com.fenterix.clerk.persistence.api.core.configuration.NullBehaviour;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DefaultPersistenceConfig implements PersistenceConfiguration {

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DecimalFormat DF = new DecimalFormat();
    private static Character COMMENT = '*';
    private static Character DELIMITER = ',';
    private static String ENCODING ="UTF8";
    

    private static NullBehaviour nullBehaviour;

    public DefaultPersistenceConfig() {
        // getDecimalFormatSymbols hands back a copy, so the edited symbols must be set back for
        // the change to apply; afterwards 1234.5 formats as 1234.5, not 1,234.5 or 1234,5.
        DecimalFormatSymbols dfs = DF.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        DF.setDecimalFormatSymbols(dfs);
        DF.setGroupingUsed(false);

    }

    @Override
    public Character getCommentChar() {
        return COMMENT;
    }

    @Override
    public DateFormat getDateFormat() {
        return DATE_FORMAT;
    }

    @Override
    public DateFormat getTimeFormat() {
        return TIME_FORMAT;
    }

    @Override
    public DateFormat getDateTimeFormat() {
        return DATE_TIME_FORMAT;
    }

    @Override
    public TimeZone getTimeZone() {
        // Read on each call, so it follows any change to the JVM default zone.
        return TimeZone.getDefault();
    }

    @Override
    public String getEncoding() {
        return ENCODING;
    }

    @Override
    public Character getFieldDelimiter() {
        return DELIMITER;
    }

    @Override
    public NumberFormat getNumberFormat() {
        return DF;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public boolean createHeaderAsLabel() {
        return false;
    }

    @Override
    public NullBehaviour getNullBehaviour() {
        return nullBehaviour;
    }

    @Override
    public boolean getBooleanAsText() {
        return true;
    }
    
}
