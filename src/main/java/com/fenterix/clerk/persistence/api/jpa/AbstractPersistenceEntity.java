/*
 * Base for JPA entities that read and write their own fields by reflection, with no
 * managed-property check. Each accessor takes a method name from the Property, looks it up with
 * getMethod on the concrete subclass (so the method must be public) and invokes it on this. set
 * chooses the parameter type in the same four cases as AbstractBusinessClass.set.
 */
package com.fenterix.clerk.persistence.api.jpa;

import com.fenterix.clerk.persistence.map.custom.AbstractDatatypeProperty;
import com.fenterix.clerk.persistence.map.custom.AbstractProperty;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.Property;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractPersistenceEntity implements PersistenceEntity
{

    public void add(Property p, Object obj) throws Exception
    {
        if (!p.hasJpaAdder())
        {
            throw new IllegalArgumentException("property has no adder");
        }
        
        String adder = p.getOneJpaAdder();
        // The adder must declare exactly obj's runtime class as its parameter; a null obj throws
        // NullPointerException here before the lookup.
        Method adderMethod = this.getClass().getMethod(adder, new Class[] {obj.getClass()});
        adderMethod.invoke(this, obj);
    }
    
    public void remove(Property p, Object obj) throws Exception
    {
        if (!p.hasJpaRemover())
        {
            throw new IllegalArgumentException("property has no remover");
        }
        
        String remover = p.getOneJpaRemover();
        // Same exact-class lookup rule as in add.
        Method removerMethod = this.getClass().getMethod(remover, new Class[] {obj.getClass()});
        removerMethod.invoke(this, obj);
    }

    public Object get(Property p) throws Exception
    {
        if (!p.hasJpaGetter())
        {
            throw new IllegalArgumentException("property has no getter");
        }
        
        String getter = p.getOneJpaGetter();
        // Uses the property's first getter name and returns the getter's result unchanged.
        Method getterMethod = this.getClass().getMethod(getter);
        return getterMethod.invoke(this);
    }

    public void set(Property p, Object obj) throws Exception
    {
        if (!p.hasJpaSetter())
        {
            throw new IllegalArgumentException("property has no setter");
        }
        
        String setter = p.getOneJpaSetter();
        // This type name is resolved with Class.forName in the lookups below; blob and clob
        // datatype properties look up byte[] or char[] setters instead.
        String propertyType = ((AbstractProperty)p).getJavaType();
        if (p instanceof DatatypeProperty) {
            if (((AbstractDatatypeProperty)p).isBlob() || ((AbstractDatatypeProperty)p).isClob()) {
                propertyType = "java.lang.reflect.Array";
            }
        }
        
        // A null value has no class, so the parameter type comes from the property; Method.invoke
        // rejects null for a primitive parameter.
        if (obj == null)
        {
            Method setterMethod = null;
            if (p instanceof DatatypeProperty) {
                if (((AbstractDatatypeProperty)p).isBlob()) {
                    setterMethod =  this.getClass().getMethod(setter, new Class[] {byte[].class});
                }
                else if (((AbstractDatatypeProperty)p).isClob()) {
                    setterMethod =  this.getClass().getMethod(setter, new Class[] {char[].class});
                }
                else {
                    setterMethod =  this.getClass().getMethod(setter, new Class[] {Class.forName(propertyType)});
                }
            } else {
                setterMethod =  this.getClass().getMethod(setter, new Class[] {Class.forName(propertyType)});
            }
            setterMethod.invoke(this, obj);
        }
        else if (obj instanceof ArrayList)
        {
            // Only a multiple property accepts an ArrayList; otherwise a plain Exception is thrown
            // and the setter is never called.
            if (!((AbstractProperty)p).isMultiple())
            {
                throw new Exception("no puede ser una lista");
            }

            // The setter must be declared with exactly ArrayList as its parameter, not List.
            Method setterMethod = this.getClass().getMethod(setter, new Class[] {Class.forName("java.util.ArrayList")});
            setterMethod.invoke(this, obj);
        }
        else if (((AbstractProperty)p).isMultiple())
        {
            Method setterMethod = this.getClass().getMethod(setter, new Class[] {Class.forName("java.util.ArrayList")});
            // A single value for a multiple property is wrapped in a one-element ArrayList;
            // any other list has its values copied into an ArrayList.
            setterMethod.invoke(this, obj instanceof List ? new ArrayList<Object>((List<?>)obj) : new ArrayList<Object>(Collections.singletonList(obj)));
        }
        else
        {
            // A value for a single property is passed as is; unlike AbstractBusinessClass.set, a
            // business-class value is not replaced by one of its entities.
            Method setterMethod = null;
            if (p instanceof DatatypeProperty) {
                if (((AbstractDatatypeProperty)p).isBlob()) {
                    setterMethod =  this.getClass().getMethod(setter, new Class[] {byte[].class});
                }
                else if (((AbstractDatatypeProperty)p).isClob()) {
                    setterMethod =  this.getClass().getMethod(setter, new Class[] {char[].class});
                }
                else {
                    setterMethod =  this.getClass().getMethod(setter, new Class[] {Class.forName(propertyType)});
                }
            } else {
                setterMethod =  this.getClass().getMethod(setter, new Class[] {Class.forName(propertyType)});
            }
            setterMethod.invoke(this, obj);
        }
    }
}
