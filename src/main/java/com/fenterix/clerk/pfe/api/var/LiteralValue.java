/*
 * Serializable, cloneable value exposing both its literal text and value object.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;

public interface LiteralValue extends Serializable, Cloneable {

    String getLiteral();
    
    Object getValue();

    Object clone();
}
