package com.fenterix.clerk.pfe.api.var;

import com.sun.xml.bind.AnyTypeAdapter;

import java.io.Serializable;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A condition that values must satisfy. An individual Constraint may apply
 * to any type of object (see, for example, 'EnumerationConstraint').
 */
@XmlJavaTypeAdapter(AnyTypeAdapter.class)
public interface Constraint extends Serializable {

    /**
     * Decides whether a value is acceptable; callers throw InvalidValueException when this returns
     * false.
     */
    boolean isValid(Object pObject);
}
