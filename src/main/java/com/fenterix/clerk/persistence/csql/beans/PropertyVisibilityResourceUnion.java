/*
 * Declares a bean with three optional single-valued strings: a column name, a column alias and a
 * table alias. Each one has the same group of read, write, clear, presence, validity and
 * invalidity-reason methods.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface PropertyVisibilityResourceUnion extends RdfBean {
public String getColName();
	
	public void setColName(final String colName);
	
	public void removeColName();
	
	public boolean hasColName();
	
	/**
	 * Gives a yes or no answer, while the collection two lines below gives the InvalidityReason
	 * values for the same property.
	 */
	public boolean isColNameValid();

	public Collection<InvalidityReason> getColNameInvalidityReasons();
	
	public String getColAlias();
	
	public void setColAlias(final String colAlias);
	
	public void removeColAlias();
	
	public boolean hasColAlias();
	
	public boolean isColAliasValid();

	public Collection<InvalidityReason> getColAliasInvalidityReasons();
	
	public String getTableAlias();
	
	public void setTableAlias(final String tableAlias);
	
	public void removeTableAlias();
	
	public boolean hasTableAlias();
	
	public boolean isTableAliasValid();

	public Collection<InvalidityReason> getTableAliasInvalidityReasons();
	
}
