/*
 * Null handling that turns substitution off: there is no pattern, no replacement value, and
 * whitespace-only text stays ordinary text.
 */
package com.fenterix.clerk.persistence.api.core.configuration.dfault;

import com.fenterix.clerk.persistence.api.core.configuration.NullBehaviour;

import java.util.regex.Pattern;

public class DefaultNullBehaviour implements NullBehaviour {

    @Override
    public Pattern getNullRegexp() {
        return null;
    }

    @Override
    public String nullReturn() {
        return null;
    }

    @Override
    public boolean treatWhitespaceAsNull() {
        return false;
    }

}
