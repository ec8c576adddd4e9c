/*
 * An abstract table that hands both constructors unchanged to AbstractTable and always reports a
 * many-to-many relation.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.api.core.RelationType;
import com.fenterix.clerk.persistence.map.impl.MultipleDatatypeTable;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractMultipleDatatypeTable extends AbstractTable implements MultipleDatatypeTable {

	protected AbstractMultipleDatatypeTable(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractMultipleDatatypeTable(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * This is a constant answer, so no value held in the bean space can change the relation type
	 * of this kind of table.
	 */
	public RelationType getRelationType() {
		return RelationType.ManyToMany;
	}

}
