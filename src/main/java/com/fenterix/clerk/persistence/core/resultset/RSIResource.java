/*
 * Captures, from an IResource, the mapping class and its runtime URI reference, the column type,
 * the column alias and the ordered, read-only, enumerated and max-items settings. Result-set code
 * can then read them through plain getters without going back to the bean.
 */
package com.fenterix.clerk.persistence.core.resultset;

import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.clerk.persistence.csql.beans.ObjectProperty;
import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.clerk.persistence.csql.beans.custom.AbstractResource;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.NativeClass;

public class RSIResource  {
    com.fenterix.clerk.persistence.map.impl.Class mapClass;
    String classRuntimeUriRef;
    ColumnTypeEnum  columnType;
    String colAlias;
    boolean ordered = false;    
    boolean readOnly = false;
    boolean enumerated;
    /**
     * Stays -1 unless the resource is an ObjectProperty that declares max items.
     */
    int maxItems = -1;
    
    public RSIResource(IResource ires) {
        mapClass = ires.getMapClass();
        classRuntimeUriRef = mapClass.getRuntimeUriRef();
        columnType = ires.getColumnType();
        if (ires instanceof ObjectProperty) { 
            colAlias = ((ObjectProperty)ires).getColAlias();
            if (((ObjectProperty) ires).hasMaxItems())
                this.maxItems = ((ObjectProperty) ires).getOneMaxItems();
        }
        else {
            // Any resource that is not an ObjectProperty is handled as an AbstractResource. Its
            // alias comes from the visibility resource returned by getMaxVr, and stays null when
            // that is null.
            AbstractResource ar = (AbstractResource) ires;
            VisibilityResource vr = ar.getMaxVr();
            if (vr != null) {
                colAlias = vr.getColAlias();
            }            
        }  
        // A flag counts only when it is both present and true, so an absent flag reads as false.
        // Enumerated follows the same rule and also needs the map class to be a NativeClass.
        ordered = ires.hasOrdered() && ires.getOrdered();
        readOnly = ires.hasReadOnly() && ires.getReadOnly();
        enumerated = mapClass instanceof NativeClass && 
                ((NativeClass)mapClass).hasEnumerated() && 
                ((NativeClass)mapClass).getEnumerated();
    }
    
    
    
    public com.fenterix.clerk.persistence.map.impl.Class getMapClass() {
        return mapClass;
    }
    public String getClassRuntimeUriRef() {
        return classRuntimeUriRef;
    }
    public ColumnTypeEnum getColumnType() {
        return columnType;
    }
    public String getColAlias() {
        return colAlias;
    }
    
    public boolean isOrdered() {
        return ordered;
    }

    public boolean isReadOnly() {
        return readOnly;
    }



    public boolean isEnumerated() {
        return enumerated;
    }
    public int getMaxItems() {
        return maxItems;
    }

    
}
