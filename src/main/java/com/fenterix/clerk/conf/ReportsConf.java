/*
 * Declares the reports font folder path plus string properties stored and read by key.
 */
package com.fenterix.clerk.conf;

/**
 * Configuration of reports.
 *
 */
public interface ReportsConf {    
    
    String getFontsFolderPath();
    
    void setFontsFolderPath(String _fontsFolderPath);
    
    void setProperty(String pKey, String pValue);

    String getProperty(String pKey);
}
