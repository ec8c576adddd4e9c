package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.AverageProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractAverageProperty</code>
 *
 *  This Collection SQL expression <code>AverageProperty</code> calculates the average value of the property.
 *  It can be applied to a property specified by the Data Access Architecture.
 *  It can be applied to a simple property.
 *
 * 
 */
public abstract class AbstractAverageProperty extends AbstractDerivedProperty implements AverageProperty {

	protected AbstractAverageProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractAverageProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * Renders the SQL average over the column of the model property, for example AVG(price); there
	 * must be a model property.
	 */
	@Override
	public String getSelect() {
		return "AVG(" + getModelProperty().getColName() + ")";
	}
}
