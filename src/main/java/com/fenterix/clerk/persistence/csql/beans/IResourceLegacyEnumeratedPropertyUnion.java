/*
 * Declares two single-valued properties, a map Class link and a ColumnTypeEnum column type, each
 * reached through a getter, setter, remove, has, validity check and invalidity reason list.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface IResourceLegacyEnumeratedPropertyUnion extends RdfBean{

    /**
     * Fully qualified so the simple name Class does not shadow java.lang.Class here.
     */
    public com.fenterix.clerk.persistence.map.impl.Class getMapClass();

    public void setMapClass(com.fenterix.clerk.persistence.map.impl.Class pMapClass);

    public void removeMapClass();

    public boolean hasMapClass();

    public boolean isMapClassValid();

    public Collection<InvalidityReason> getMapClassInvalidityReasons();

    public ColumnTypeEnum getColumnType();

    public void setColumnType(ColumnTypeEnum pColumnType);

    public void removeColumnType();

    public boolean hasColumnType();

    public boolean isColumnTypeValid();

    public Collection<InvalidityReason> getColumnTypeInvalidityReasons();

}
