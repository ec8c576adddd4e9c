/*
 * Declares string lookups by profile, key and locale. The key may be a String, URIRef or int, and
 * the default value a String or URIRef, giving six getValue overloads. The type also extends
 * IndexListener.
 */
package com.fenterix.clerk.persistence.api.i18n;

import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.sw.elements.URIRef;

import java.util.Locale;

public interface I18NPersistenceManager extends IndexListener 
{
    public String getValue(String profile, String key, Locale locale, String defaultValue);
    
    public String getValue(String profile, String key, Locale locale, URIRef defaultValue);
    
    public String getValue(String profile, URIRef key, Locale locale, String defaultValue);
    
    public String getValue(String profile, URIRef key, Locale locale, URIRef defaultValue);
    
    public String getValue(String profile, int key, Locale locale, String defaultValue);
    
    public String getValue(String profile, int key, Locale locale, URIRef defaultValue);
}
