/*
 * Contract for entities accessed one property at a time. AbstractPersistenceEntity implements the
 * four accessors by reflection, and getPK supplies the key that getResourceUriRef appends to the
 * type.
 */
package com.fenterix.clerk.persistence.api.jpa;

import com.fenterix.clerk.persistence.map.impl.Property;

public interface PersistenceEntity {

    public abstract void set(Property p, Object obj) throws Exception;

    public abstract Object get(Property p) throws Exception;

    public abstract void add(Property p, Object obj) throws Exception;

    public abstract void remove(Property p, Object obj) throws Exception;
    
    public abstract Object getPK();

}
