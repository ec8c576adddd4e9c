/*
 * Mapping names that the entity commands share to look up their target, input entities, join point
 * and capture variables.
 */
package com.fenterix.clerk.pfe.impl.commands.entities;

public class EntityCommandConstants {
    public static final String TARGET = "target";
    public static final String CAPTURE_INTO = "captureInto";
    public static final String ENTITIES = "entities";
    public static final String JOIN_POINT = "joinPoint";
    public static final String CAPTURE_FROM = "captureFrom";
}
