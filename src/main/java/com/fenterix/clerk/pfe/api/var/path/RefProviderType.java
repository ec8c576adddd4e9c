/*
 * Tags the two kinds of reference provider, as returned by getType in PropertyPath and ValuePath.
 */
package com.fenterix.clerk.pfe.api.var.path;

public enum RefProviderType {

    PROPERTY_PATH,
    VALUE_PATH
}
