package com.fenterix.clerk.persistence.api.jpa;

import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.util.IDGenerator;

import java.util.Collection;

/**
 * <p>
 * The PersistenceBusinessClass is a static buisness representation of a triple resource.
 * This is the interface for a JPA access implementation for a certain 
 * business class.
 * </p>
 *
 */
public interface PersistenceBusinessClass {
	
    /**
     * Used as the prefix of getResourceUriRef and compared with property domains in remove.
     */
    public String getRdfType();
    
    public PersistenceEntity getJpaMainEntity();
    
    /**
     * Returns the entity that holds property p. This may differ from the main entity.
     */
    public PersistenceEntity getJpaEntity(NativeProperty p);
    
    public void add(NativeProperty pDef, Object object) throws Exception;
    
    public void remove(NativeProperty pDef, Object object) throws Exception;
    
    public Object get(NativeProperty pDef) throws Exception;
    
    public void set(NativeProperty pDef, Object object) throws Exception;
    
    public void persist();
    
    public void merge();
    
    /**
     * Removes the whole object, unlike remove(NativeProperty, Object), which removes one value.
     */
    public void remove();
    
    public URIRef getResourceUriRef();
    
    public Model newResource(IDGenerator idgen, ModelBuilder builder);
    
    public boolean isNew();

    /**
     * Extends the set of properties that are allowed for an object that is not new.
     */
    public void addManagedProperties(Collection<NativeProperty> p);
}
