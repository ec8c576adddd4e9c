/*
 * Tests an element within a model, reports the variables it depends on through Dependant, and is
 * Serializable.
 */
package com.fenterix.clerk.pfe.api.var.filter;

import com.fenterix.clerk.pfe.api.Dependant;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;

/**
 * A filter.
 * 
 */
public interface Filter extends Dependant, Serializable {
   boolean matches(Model pModel, Element pElement);
}
