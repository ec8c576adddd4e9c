/*
 * Describes a datatype property backed by a single column. It is never multiple and has no
 * relation. Its Java type and its large-object flags are taken from that column.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.api.core.RelationType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleDatatypeProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractNativeSimpleDatatypeProperty extends AbstractDatatypeProperty
													implements NativeSimpleDatatypeProperty  {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractNativeSimpleDatatypeProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractNativeSimpleDatatypeProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public String getType() {
		return "NativeSimpleDatatypeProperty";
	}

	@Override
	public boolean isMultiple() { return false; }

	@Override
	public RelationType getRelationType() {
		return RelationType.None;
	}


	/**
	 * Delegates to the column's own Java type. getColumn must return an AbstractColumn, or the
	 * cast throws ClassCastException.
	 */
	@Override
	public String getJavaType() {
		return ((AbstractColumn)this.getColumn()).getJavaType();
	}


	/**
	 * Reads the property's own column, unlike the multiple-valued variant, which reads the range
	 * column of its table.
	 */
	@Override
	public boolean isClob() {
		return this.getColumn().getColumnType() == ColumnTypeEnum.CLOB;
	}


	@Override
	public boolean isBlob() {
		return this.getColumn().getColumnType() == ColumnTypeEnum.BLOB;
	}


}
