/*
 * Declares nine single-valued properties of a property bean, including a ColumnTypeEnum column
 * type and a link to a map Property. Alongside these are column and table aliases, column name and
 * simple column name as Strings, and construct, simple and MN flags as Booleans. Each property
 * comes through the same six methods: getter, setter, remove, has, validity check and invalidity
 * reason list. The flags use the Boolean wrapper, so their getters can return null.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface IndividualPropertyModelPropertyUnion extends RdfBean{

    public ColumnTypeEnum getColumnType();

    public void setColumnType(ColumnTypeEnum pColumnType);

    public void removeColumnType();

    public boolean hasColumnType();

    public boolean isColumnTypeValid();

    public Collection<InvalidityReason> getColumnTypeInvalidityReasons();

    public String getColAlias();

    public void setColAlias(String pColAlias);

    public void removeColAlias();

    public boolean hasColAlias();

    public boolean isColAliasValid();

    public Collection<InvalidityReason> getColAliasInvalidityReasons();

    public String getTableAlias();

    public void setTableAlias(String pTableAlias);

    public void removeTableAlias();

    public boolean hasTableAlias();

    public boolean isTableAliasValid();

    public Collection<InvalidityReason> getTableAliasInvalidityReasons();

    public String getColName();

    public void setColName(String pColName);

    public void removeColName();

    public boolean hasColName();

    public boolean isColNameValid();

    public Collection<InvalidityReason> getColNameInvalidityReasons();

    public Boolean getConstruct();

    public void setConstruct(Boolean pConstruct);

    public void removeConstruct();

    public boolean hasConstruct();

    public boolean isConstructValid();

    public Collection<InvalidityReason> getConstructInvalidityReasons();

    /**
     * Named getIsSimple and isIsSimpleValid because the property name itself starts with Is; IsMN
     * below follows the same rule.
     */
    public Boolean getIsSimple();

    public void setIsSimple(Boolean pIsSimple);

    public void removeIsSimple();

    public boolean hasIsSimple();

    public boolean isIsSimpleValid();

    public Collection<InvalidityReason> getIsSimpleInvalidityReasons();

    /**
     * Fully qualified because this package has its own Property type, which the simple name would
     * otherwise resolve to.
     */
    public com.fenterix.clerk.persistence.map.impl.Property getMapProperty();

    public void setMapProperty(com.fenterix.clerk.persistence.map.impl.Property pMapProperty);

    public void removeMapProperty();

    public boolean hasMapProperty();

    public boolean isMapPropertyValid();

    public Collection<InvalidityReason> getMapPropertyInvalidityReasons();

    public Boolean getIsMN();

    public void setIsMN(Boolean pIsMN);

    public void removeIsMN();

    public boolean hasIsMN();

    public boolean isIsMNValid();

    public Collection<InvalidityReason> getIsMNInvalidityReasons();

    public String getSimpleColName();

    public void setSimpleColName(String pSimpleColName);

    public void removeSimpleColName();

    public boolean hasSimpleColName();

    public boolean isSimpleColNameValid();

    public Collection<InvalidityReason> getSimpleColNameInvalidityReasons();

}
