/*
 * Keeps a static map from form id to form URL, shared by every caller in the same class loader;
 * put rejects a null id or URL and replaces any earlier URL for the id, get returns null for
 * unknown ids, and clear empties it.
 */
package com.fenterix.clerk.deploy.desktop;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to provide access to URLs which codify custom forms
 */
public class FormSingleton {

    private static Map<String, URL> ID_2_URL = new HashMap<String, URL>();
    
    private FormSingleton() {
        // prevent outside instantiation
    }
    
    public static void put(String pId, URL pURL) {
        ID_2_URL.put(checkNonNull(pId, "id"), checkNonNull(pURL, "url"));
    }
    
    public static URL get(String pId) {
        return ID_2_URL.get(pId);
    }
    
    public static void clear() {
        ID_2_URL.clear();
    }
    
    protected static <T> T checkNonNull(T t, String pParamName) {
        if ( t == null ) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        
        return t;
    }
}
