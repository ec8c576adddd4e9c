/*
 * Declares value accessors that ComplexProperty inherits. The values are a column type, a runtime
 * URI string, column and table aliases, column and simple column names, two Boolean flags, a
 * mapping property and a datatype range string. Every value follows the same six-method pattern:
 * get, set, remove, has, an is...Valid check and a collection of invalidity reasons. Adding a new
 * value therefore means adding all six methods.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface ComplexPropertyDerivedPropertyUnion extends RdfBean {
	/**
	 * These column-type methods have the same signatures as in ComplexPropertyIResourceUnion, so
	 * ComplexProperty, which extends both, needs only one implementation of each.
	 */
	public com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum getColumnType();

	public void setColumnType(com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum column_type);

	public void removeColumnType();

	public boolean hasColumnType();

	public boolean isColumnTypeValid();

	public Collection<InvalidityReason> getColumnTypeInvalidityReasons() ;

	/**
	 * The runtime URI is kept as a String, not as a URIRef.
	 */
	public String getPropRuntimeUriRef();

	public void setPropRuntimeUriRef(String propruntimeuriref);

	public void removePropRuntimeUriRef();

	public boolean hasPropRuntimeUriRef();

	public boolean isPropRuntimeUriRefValid();

	public Collection<InvalidityReason> getPropRuntimeUriRefInvalidityReasons() ;

	public String getColAlias();

	public void setColAlias(String col_alias);

	public void removeColAlias();

	public boolean hasColAlias();

	public boolean isColAliasValid();

	public Collection<InvalidityReason> getColAliasInvalidityReasons() ;

	public String getTableAlias();

	public void setTableAlias(String table_alias);

	public void removeTableAlias();

	public boolean hasTableAlias();

	public boolean isTableAliasValid();

	public Collection<InvalidityReason> getTableAliasInvalidityReasons() ;

	public String getColName();

	public void setColName(String col_name);

	public void removeColName();

	public boolean hasColName();

	public boolean isColNameValid();

	public Collection<InvalidityReason> getColNameInvalidityReasons() ;

	/**
	 * The flags use boxed Boolean, so a caller that unboxes a getter's result to boolean must make
	 * sure it is not null.
	 */
	public Boolean getIsSimple();

	public void setIsSimple(Boolean is_simple);

	public void removeIsSimple();

	public boolean hasIsSimple();

	public boolean isIsSimpleValid();

	public Collection<InvalidityReason> getIsSimpleInvalidityReasons() ;

	public Boolean getIsMN();

	public void setIsMN(Boolean is_m_n);

	public void removeIsMN();

	public boolean hasIsMN();

	public boolean isIsMNValid();

	public Collection<InvalidityReason> getIsMNInvalidityReasons() ;

	/**
	 * This uses the Property type from the map.impl package, not the csql.beans Property returned
	 * by QuerySpace.
	 */
	public com.fenterix.clerk.persistence.map.impl.Property getMapProperty();

	public void setMapProperty(com.fenterix.clerk.persistence.map.impl.Property map_property);

	public void removeMapProperty();

	public boolean hasMapProperty();

	public boolean isMapPropertyValid();

	public Collection<InvalidityReason> getMapPropertyInvalidityReasons() ;

	public String getSimpleColName();

	public void setSimpleColName(String simple_col_name);

	public void removeSimpleColName();

	public boolean hasSimpleColName();

	public boolean isSimpleColNameValid();

	public Collection<InvalidityReason> getSimpleColNameInvalidityReasons() ;

	public String getDatatypeRange();

	public void setDatatypeRange(String datatype_range);

	public void removeDatatypeRange();

	public boolean hasDatatypeRange();

	public boolean isDatatypeRangeValid();

	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() ;
}
