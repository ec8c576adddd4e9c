/*
 * Copies from a csql Property the values that result-set code needs: its map property and runtime
 * URI reference, column type and alias, datatype range and matching literal type, and the
 * construct and derived-properties flags. For object properties it also keeps the range map class
 * and its runtime URI reference. Any field whose source does not apply to the property's kind
 * stays null or false.
 */
package com.fenterix.clerk.persistence.core.resultset;

import com.fenterix.clerk.persistence.csql.beans.ModelProperty;
import com.fenterix.clerk.persistence.csql.beans.ObjectProperty;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.cre.HasDatatypeRange;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.URIRef;

public class RSProperty {
    Property property;
    com.fenterix.clerk.persistence.map.impl.Property mapProperty;
    com.fenterix.clerk.persistence.map.impl.Class mapClass;
    URIRef runtimeUriRef;
    String classRuntimeUriRef;
    ColumnTypeEnum columnType;
    String colAlias;
    String datatypeRange;
    boolean construct = false;
    boolean derivedProperties = false;
    URIRef literalType;
    
    public RSProperty(Property property) {
        super();
        this.property = property;
        this.mapProperty = property.getMapProperty();
        // Without a map property the runtime URI reference stays null.
        if (mapProperty != null)
            this.runtimeUriRef = new URIRef(mapProperty.getRuntimeUriRef());
        this.columnType = property.getColumnType();
        this.colAlias = property.getColAlias();
        if (property instanceof HasDatatypeRange)  {
            this.datatypeRange = ((HasDatatypeRange) property).getDatatypeRange();
            // literalType is the datatype range wrapped as a URIRef, so the two are either both
            // set or both null.
            literalType = new URIRef(datatypeRange);
        }
        // For a ModelProperty, construct defaults to true: a missing construct flag gives true,
        // and only an explicit false gives false. Other property kinds leave it false.
        if (property instanceof ModelProperty)
            this.construct = ! ((ModelProperty)property).hasConstruct() || ((ModelProperty)property).getConstruct();
        if (property instanceof ObjectProperty) {
             derivedProperties = ((ObjectProperty)property).getDerivedProperties();
             // For object properties mapClass is the property's own map class, and its runtime URI
             // reference is read here when the object is built.
             this.mapClass =((ObjectProperty)property).getMapClass();
             this.classRuntimeUriRef = mapClass.getRuntimeUriRef();
        }
    }
    public Property getProperty() {
        return property;
    }
    public com.fenterix.clerk.persistence.map.impl.Property getMapProperty() {
        return mapProperty;
    }
    public URIRef getRuntimeUriRef() {
        return runtimeUriRef;
    }
    public ColumnTypeEnum getColumnType() {
        return columnType;
    }
    public String getColAlias() {
        return colAlias;
    }
    public String getDatatypeRange() {
        return datatypeRange;
    }
    public boolean isConstruct() {
        return construct;
    }
    public boolean isDerivedProperties() {
        return derivedProperties;
    }
    public com.fenterix.clerk.persistence.map.impl.Class getMapClass() {
        return mapClass;
    }
    public String getClassRuntimeUriRef() {
        return classRuntimeUriRef;
    }
    

    public URIRef getLiteralType() {
        return literalType;
    }
    
}
