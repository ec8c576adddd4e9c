/*
 * Declares the table, JPA entity and visibility accessors that NativeMultipleDatatypeProperty
 * takes on by extending this union. Each property follows the same get, set, remove, has, valid
 * and reasons pattern as the concrete bean classes.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface NativeMultipleDatatypePropertyVisibilityClassUnion extends RdfBean {

    Table getTable();

    void setTable(Table pTable);

    void removeTable();

    boolean hasTable();

    boolean isTableValid();

    Collection<InvalidityReason> getTableInvalidityReasons();

    String getJpaEntity();

    void setJpaEntity(String pJpaEntity);

    void removeJpaEntity();

    boolean hasJpaEntity();

    /**
     * Pairs a quick boolean check with a full list of reasons, as the concrete beans do for each
     * property.
     */
    boolean isJpaEntityValid();

    Collection<InvalidityReason> getJpaEntityInvalidityReasons();

    VisibilityEnum getVisibility();

    void setVisibility(VisibilityEnum pVisibility);

    void removeVisibility();

    boolean hasVisibility();

    boolean isVisibilityValid();

    Collection<InvalidityReason> getVisibilityInvalidityReasons();
    
}
