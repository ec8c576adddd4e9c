/*
 * Declares the settings for converting values to and from delimited text: date, time and number
 * formats, time zone, delimiter and comment characters, header handling, encoding, null handling
 * and boolean rendering.
 */
package com.fenterix.clerk.persistence.api.core.configuration;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.TimeZone;

public interface PersistenceConfiguration {

    public DateFormat getDateFormat();

    public DateFormat getTimeFormat();

    public DateFormat getDateTimeFormat();

    public TimeZone getTimeZone();

    public NumberFormat getNumberFormat();

    public Character getFieldDelimiter();

    public Character getCommentChar();

    public boolean hasHeader();

    public boolean createHeaderAsLabel();

    public NullBehaviour getNullBehaviour();

    public String getEncoding();
    
    public boolean getBooleanAsText();

}
