/*
 * Base for business classes that read and write properties on JPA entities by reflection. Each
 * accessor takes a NativeProperty and checks that it is managed, unless the instance is new. It
 * then asks the property for the name of its adder, remover, getter or setter, gets the entity for
 * that property through getJpaEntity, and invokes the named public method on it. Subclasses supply
 * the entities, the RDF type and the persist, merge and remove operations.
 */
package com.fenterix.clerk.persistence.api.jpa;

import com.fenterix.clerk.persistence.map.custom.AbstractDatatypeProperty;
import com.fenterix.clerk.persistence.map.custom.AbstractProperty;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.sw.elements.URIRef;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * The {@link AbstractBusinessClass} class implements many features of the 
 * {@link PersistenceBusinessClass} interface to have a supperclass for all the business 
 * classes.
 * </p>
 */
public abstract class AbstractBusinessClass implements PersistenceBusinessClass 
{
    private static final Logger LOG = LoggerFactory.getLogger(AbstractBusinessClass.class.getName());
    
    /**
     * Properties that a non-new instance may touch, filled only through addManagedProperties. The
     * list keeps insertion order and may hold duplicates, and membership is tested with contains,
     * so it relies on the properties' equals.
     */
    protected Collection<NativeProperty> _managedProperties = new ArrayList<NativeProperty>();
    /**
     * Starts false and is not changed in this class. While it is false, every accessor rejects a
     * property outside _managedProperties with IllegalArgumentException; once it is true, the
     * managed list is not consulted.
     */
    protected boolean _isNew = false;

    public AbstractBusinessClass() 
    {
    }
    
    @Override
    abstract public PersistenceEntity getJpaMainEntity();
    
    @Override
    public boolean isNew() 
    {
        return _isNew;
    }

    @Override
    abstract public void persist();
    
    @Override
    abstract public void merge();
    
    @Override
    abstract public void remove();
    
    @Override
    public void addManagedProperties(Collection<NativeProperty> ps) 
    {
        // A null collection is ignored rather than passed to addAll.
        if (ps != null)
            this._managedProperties.addAll(ps);
    }
    
    /**
     * Throws IllegalArgumentException before any reflection when the property is unmanaged on an
     * existing instance or has no adder; otherwise the property's first adder name is used.
     */
    public void add(NativeProperty p, Object obj) throws Exception 
    {
        if (!_isNew && !_managedProperties.contains(p))
        {
            throw new IllegalArgumentException("property is not managed");
        }
        if (!p.hasJpaAdder())
        {
            throw new IllegalArgumentException("property has no adder");
        }
        
        String adder = p.getOneJpaAdder();
        PersistenceEntity jpaEntity = this.getJpaEntity(p);
        // getMethod finds only a public method whose single parameter type is exactly obj's
        // runtime class. An adder declared with a supertype or interface of that class is not
        // found, and NoSuchMethodException is thrown.
        Method adderMethod = jpaEntity.getClass().getMethod(adder, new Class[] {obj.getClass()});
        adderMethod.invoke(jpaEntity, obj);
    }

    /**
     * Unlike the other accessors, also requires the property's domain runtime URI to equal this
     * instance's RDF type. The checks run in the order managed, domain, remover, so an unmanaged
     * property reports "not managed" even when its domain differs.
     */
    public void remove(NativeProperty p, Object obj) throws Exception 
    {
        if (_isNew || _managedProperties.contains(p))
        {
            if (this.getRdfType().equals(p.getDomain().getRuntimeUriRef()))
            {
                if (!p.hasJpaRemover())
                {
                    throw new IllegalArgumentException("property has no remover");
                }
                
                String remover = p.getOneJpaRemover();
                PersistenceEntity jpaEntity = this.getJpaEntity(p);
                Method removerMethod = jpaEntity.getClass().getMethod(remover, new Class[] {obj.getClass()});
                removerMethod.invoke(jpaEntity, obj);
            }
            else
            {
                throw new IllegalArgumentException("Invalid property");
            }
        }
        else
        {
            throw new IllegalArgumentException("property is not managed");
        }
    }

    /**
     * Invokes the public no-argument method named by the property's first getter and returns its
     * result unchanged, including null.
     */
    public Object get(NativeProperty p) throws Exception 
    {
        if (_isNew || _managedProperties.contains(p))
        {
            if (!p.hasJpaGetter())
            {
                throw new IllegalArgumentException("property has no getter");
            }
            
            String getter = p.getOneJpaGetter();
            PersistenceEntity jpaEntity = this.getJpaEntity(p);
            Method getterMethod = jpaEntity.getClass().getMethod(getter);
            return getterMethod.invoke(jpaEntity);
        }
        else
        {
            throw new IllegalArgumentException("property is not managed");
        }
    }

    /**
     * Picks the setter's parameter type from the property and the value, then invokes the setter
     * on the entity for the property. The cases are tried in order: a null value, an ArrayList
     * value, any other value for a multiple property, and a value for a single property.
     */
    public void set(NativeProperty p, Object obj) throws Exception 
    {
        if (!_isNew && !_managedProperties.contains(p)) 
        {
            throw new IllegalArgumentException("property is not managed");
        }
        if (!p.hasJpaSetter()) 
        {
            throw new IllegalArgumentException("property has no setter");
        }
        
        Class<? extends PersistenceEntity> jpaEntityClass = (Class<? extends PersistenceEntity>) this.getJpaEntity(p).getClass();
        String setter = p.getOneJpaSetter();
        // This Java type name is loaded with Class.forName in the lookups below, except for blob
        // and clob datatype properties, which look up byte[] or char[] setters.
        String propertyType = ((AbstractProperty) p).getJavaType();
        if (p instanceof DatatypeProperty) {
            if (((AbstractDatatypeProperty) p).isBlob() || ((AbstractDatatypeProperty) p).isClob()) {
                propertyType = "java.lang.reflect.Array";
            }
        }
        
        // A null value has no class, so the parameter type comes from the property. Method.invoke
        // rejects null when that parameter is primitive.
        if (obj == null) 
        {
            Method setterMethod = null;
            if (p instanceof DatatypeProperty) {
                if (((AbstractDatatypeProperty) p).isBlob()) {
                    setterMethod = jpaEntityClass
                            .getMethod(setter, new Class[] {byte[].class});
                }
                else if (((AbstractDatatypeProperty) p).isClob()) {
                    setterMethod = jpaEntityClass
                            .getMethod(setter, new Class[] {char[].class});
                }
                else {
                    setterMethod = jpaEntityClass
                        .getMethod(setter, new Class[] {Class.forName(propertyType)});
                }
            } else {
                setterMethod = jpaEntityClass
                    .getMethod(setter, new Class[] {Class.forName(propertyType)});
            }
            
            setterMethod.invoke(this.getJpaEntity(p), obj);
        }
        else if (obj instanceof ArrayList) 
        {
            // An ArrayList is accepted only for a multiple property, and the setter must be
            // declared with exactly ArrayList as its parameter; other List types skip this branch.
            if (!((AbstractProperty) p).isMultiple()) 
            {
                throw new Exception("no puede ser una lista");
            }
            
            Method setterMethod = jpaEntityClass
                    .getMethod(setter, new Class[] {Class.forName("java.util.ArrayList")});
            setterMethod.invoke(this.getJpaEntity(p), obj);
        }
        else if (((AbstractProperty) p).isMultiple()) 
        {
            Method setterMethod = jpaEntityClass
                    .getMethod(setter, new Class[] {Class.forName("java.util.ArrayList")});
            // A value for a multiple property is wrapped in a new one-element ArrayList; for
            // example, setting "x" calls the setter with [x]. A non-ArrayList list becomes that
            // single element.
            setterMethod.invoke(this.getJpaEntity(p), new ArrayList<Object>(Collections.singletonList(obj)));
        }
        else
        {
            Method setterMethod = null;
            if (p instanceof DatatypeProperty) {
                if (((AbstractDatatypeProperty) p).isBlob()) {
                    setterMethod = jpaEntityClass
                            .getMethod(setter, new Class[] {byte[].class});
                }
                else if (((AbstractDatatypeProperty) p).isClob()) {
                    setterMethod = jpaEntityClass
                                .getMethod(setter, new Class[] {char[].class});
                }
                else {
                    setterMethod = jpaEntityClass
                        .getMethod(setter, new Class[] {Class.forName(propertyType)});
                }
            } else {
                setterMethod = jpaEntityClass
                    .getMethod(setter, new Class[] {Class.forName(propertyType)});
            }
            
            // A business-class value is not stored itself. Instead, the setter receives the entity
            // that this object returns for the inverse of this property, so p must be an
            // ObjectProperty or the cast throws ClassCastException.
            if (obj instanceof PersistenceBusinessClass) {
                PersistenceEntity rangeEntity = ((PersistenceBusinessClass) obj).getJpaEntity((NativeProperty) ((ObjectProperty) p).getInverseOf());
                setterMethod.invoke(this.getJpaEntity(p), rangeEntity);
            } else {
                setterMethod.invoke(this.getJpaEntity(p), obj);
            }
        }
    }
    
    public URIRef getResourceUriRef() 
    {
        // Joins the RDF type, the separator "@@" and the main entity's primary key; for example,
        // type "urn:T" with key 42 gives "urn:T@@42".
        return new URIRef(this.getRdfType() + "@@" + this.getJpaMainEntity().getPK().toString());
    }
    
}
