/*
 * Declares two string constants, "host" and "port".
 */
package com.fenterix.clerk.aa;

public class ActivitiAuthProperties {
    public static final String HOST = "host";
    public static final String PORT = "port";
}
