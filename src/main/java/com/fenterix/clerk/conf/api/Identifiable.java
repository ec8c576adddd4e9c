package com.fenterix.clerk.conf.api;

/**
 * Any instance that implements this interface provides an immutable
 * identification. Two different instance never share the same identification.
 */
public interface Identifiable {

    /**
     * Each instance's value is immutable and never shared with another instance.
     */
    public String getId();

}
