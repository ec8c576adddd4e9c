package com.fenterix.clerk.persistence.api.core.configuration;

import java.util.regex.Pattern;

/**
 * Decides which text values a reader turns into the configured null value, and what that value is.
 */
public interface NullBehaviour {

    /**
     * 
     * @return 
     * if the internal representation of text is String it is compared against this pattern
     * if the two strings match, the value of  {@link #nullReturn()}is used instead of this text string
     *  
     */
    public Pattern getNullRegexp();
    
    /**
     * 
     * @return 
     *  if true an whitespace only text string is interpreted as being empty
     */
    public boolean treatWhitespaceAsNull();
    
    /**
     * 
     * @return
     * the value to use  instead of an null or empty text string
     */
    public String nullReturn();
    

}
