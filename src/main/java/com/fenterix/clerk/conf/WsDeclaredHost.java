/*
 * Declared configuration object that can report whether its host is reachable.
 */
package com.fenterix.clerk.conf;

public interface WsDeclaredHost extends DeclaredConfigObject {

    public boolean isAvailable();
}
