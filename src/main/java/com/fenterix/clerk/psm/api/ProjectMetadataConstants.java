/*
 * String key constants, one naming the metadata and the others dotted property-style keys; the
 * private constructor keeps the class from being instantiated.
 */
package com.fenterix.clerk.psm.api;

public class ProjectMetadataConstants {

    public static final String PROJECT_NAME = "project.name";
    public static final String PROJECT_METADATA = "PROJECT_METADATA";
    public static final String CREATED = "created";
    public static final String CREATOR = "creator";
    public static final String HAS_LEGACY = "has.legacy";
    public static final String HAS_BPM = "has.bpm";
    public static final String HAS_WS_SERVER = "has.ws.server";
    public static final String HAS_WS_CLIENT = "has.ws.client";

    private ProjectMetadataConstants(){}
}
