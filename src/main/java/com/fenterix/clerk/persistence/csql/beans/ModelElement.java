package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Java bean interface to model the ontology class ModelElement: a query element (property or
 * resource) that can be the argument of an expression and knows the column type it reads.
 */
public interface ModelElement extends SecondArgument, RdfBean {

	/**
	 * Returns null when no column type is stored, both here and in the implementations shown.
	 */
	public ColumnTypeEnum getColumnType();

	/**
	 * The implementations shown remove every existing column type value before adding this one.
	 */
	public void setColumnType(ColumnTypeEnum pColumnType);

	public void removeColumnType();

	public boolean hasColumnType();

	public boolean isColumnTypeValid();

	/**
	 * Lists every bad value, whereas isColumnTypeValid stops at the first one.
	 */
	public Collection<InvalidityReason> getColumnTypeInvalidityReasons();
}
