/*
 * Describes a datatype property that holds many values. It always reports itself as multiple, with
 * a one-to-many relation and java.util.ArrayList as its Java type. Its large-object checks read
 * the range column of its table rather than a column of its own, so getTable must return a
 * MultipleDatatypeTable.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.api.core.RelationType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.MultipleDatatypeTable;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypeProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.ArrayList;

public abstract class AbstractNativeMultipleDatatypeProperty extends AbstractDatatypeProperty
													implements NativeMultipleDatatypeProperty  {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractNativeMultipleDatatypeProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractNativeMultipleDatatypeProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public String getType() {
		return "NativeMultipleDatatypeProperty";
	}

	@Override
	public boolean isMultiple() { return true; }

	@Override
	public RelationType getRelationType() {
		return RelationType.OneToMany;
	}


	/**
	 * Returns the fully qualified name java.util.ArrayList, because the many values are held as
	 * one list.
	 */
	@Override
	public String getJavaType() {
		return ArrayList.class.getName();
	}


	/**
	 * Throws ClassCastException if the table is not a MultipleDatatypeTable. CLOB and BLOB are
	 * tested against the same column type, so at most one of isClob and isBlob is true.
	 */
	@Override
	public boolean isClob() {
		return ((MultipleDatatypeTable)this.getTable()).getColRange().getColumnType() == ColumnTypeEnum.CLOB;
	}


	@Override
	public boolean isBlob() {
		return ((MultipleDatatypeTable)this.getTable()).getColRange().getColumnType() == ColumnTypeEnum.BLOB;
	}


}
