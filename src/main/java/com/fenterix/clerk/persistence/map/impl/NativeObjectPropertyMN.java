/*
 * Joins ObjectProperty, HasTable, HasColumnsDomainRange and NativeProperty, and adds a Boolean
 * principal-property flag with the usual accessor and validity pattern.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface NativeObjectPropertyMN extends ObjectProperty, HasTable, HasColumnsDomainRange, NativeProperty, RdfBean {

    Boolean getPrincipalProperty();

    void setPrincipalProperty(Boolean pPrincipalProperty);

    void removePrincipalProperty();

    boolean hasPrincipalProperty();

    boolean isPrincipalPropertyValid();

    Collection<InvalidityReason> getPrincipalPropertyInvalidityReasons();
}
