/*
 * Shared CSV settings: comma field delimiter and UTF8 encoding name.
 */
package com.fenterix.clerk.deploy.document;

public class ProjectConstants {

    /**
     * The CSV way
     */
    public static Character DELIMITER = ',';
    public static String ENCODING =  "UTF8";
}
