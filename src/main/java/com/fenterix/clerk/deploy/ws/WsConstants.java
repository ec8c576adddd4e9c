/*
 * CSV comma delimiter and UTF8 encoding that DeployWs uses to read DH units.
 */
package com.fenterix.clerk.deploy.ws;

public class WsConstants {

    /**
     * The CSV way
     */
    public static final Character DELIMITER = ',';
    public static final String ENCODING =  "UTF8";
}
