/*
 * Null handling for batch configurations: text matching the case-insensitive pattern null, such as
 * NULL or Null, is replaced by the string null, and whitespace-only text counts as empty.
 */
package com.fenterix.clerk.persistence.api.core.configuration.dfault;

import com.fenterix.clerk.persistence.api.core.configuration.NullBehaviour;

import java.util.regex.Pattern;

public class BatchNullBehaviour implements NullBehaviour {

    /**
     * Both fields are static, so every instance and every caller share them.
     */
    public static Pattern pattern = Pattern.compile("(?i)null");
    public static String nullValue = "null";

    @Override
    public Pattern getNullRegexp() {
        return pattern;
    }

    @Override
    public String nullReturn() {
        return nullValue;
    }

    @Override
    public boolean treatWhitespaceAsNull() {
        return true;
    }
}
