package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

/**
 Propiedad de un recurso a persistir
 **/

public class TransactionalProperty {

    protected Property mapProperty;

    protected URIRef domain;   // identificador del recurso de dominio al que pertenece esta propiedad

    protected Element value;

    protected Element oldValue; // si es una propiedad simple y hay un valor anterior

    protected boolean bStringValue; // si el tipo del valor es String


    boolean insert;  // tipo de accion a realizar
    

    /**
     * Only insert and value are fixed here; oldValue is set later by the update diff when a
     * removed statement matches an added one.
     */
    public TransactionalProperty(Property mapProperty, URIRef domain, Element value, boolean insert) throws Exception {

        this.mapProperty = mapProperty;
        this.domain= domain;
        this.insert = insert;
        this.value = value;
    }


   
    public Element getValue() {
        return value;
    }

    public Element getOldValue() {
        return oldValue;
    }

    public void setOldValue(Element oldValue) {
        this.oldValue=oldValue;
    }

    public Property getMapProperty() { return mapProperty; }

    public URIRef getDomain() {
        return domain;
    }

    public boolean isInsert() {
        return insert;
    }

    /**
     * The hash uses only domain and property URI, never value, so entries equal by equals always
     * share a hash; two values of the same property just collide.
     */
    public int hashCode(){ return domain.hashCode() + mapProperty.getRuntimeUriRef().hashCode(); }


    public boolean equals(Object o) {

        if (o==null) return false;

        if (!(o instanceof TransactionalProperty)) return false;

        TransactionalProperty pp = (TransactionalProperty)o;

        // Unlike hashCode, equality also compares value; a null value here throws
        // NullPointerException when the other side is compared, so removals built with a null
        // value should not be the receiver.
        return (mapProperty.equals(pp.mapProperty) && domain.equals(pp.domain) && value.equals(pp.value));

    }


    public String toString() {

        String s = "mapProperty: " + mapProperty.getRuntimeUriRef() + "  insert: " + insert
                 + "  value: " + value;

        return s;
    }
}
