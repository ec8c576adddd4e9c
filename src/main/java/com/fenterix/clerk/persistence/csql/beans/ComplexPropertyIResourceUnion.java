/*
 * Declares the properties-list and column-type accessors that ComplexProperty inherits. Each value
 * has get, set, remove, has, validity and invalidity-reason methods.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface ComplexPropertyIResourceUnion extends RdfBean {
	public com.fenterix.clerk.persistence.csql.beans.ListProperties getProperties();

	public void setProperties(com.fenterix.clerk.persistence.csql.beans.ListProperties properties);

	public void removeProperties();

	public boolean hasProperties();

	public boolean isPropertiesValid();

	public Collection<InvalidityReason> getPropertiesInvalidityReasons() ;

	/**
	 * These signatures match those in ComplexPropertyDerivedPropertyUnion, so a type extending
	 * both implements them only once.
	 */
	public com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum getColumnType();

	public void setColumnType(com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum column_type);

	public void removeColumnType();

	public boolean hasColumnType();

	public boolean isColumnTypeValid();

	public Collection<InvalidityReason> getColumnTypeInvalidityReasons() ;
}
