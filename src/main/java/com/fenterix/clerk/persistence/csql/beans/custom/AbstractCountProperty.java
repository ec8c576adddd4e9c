package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.CountProperty;
import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.clerk.persistence.csql.beans.ObjectProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractCountProperty</code>
 * 
 * The <code>CountProperty</code> class is a derived property type that counts the value 
 * of the property that it works on. 
 * Thereby the property it works on might be any simple or complex property type. 
 * It may be simple property of the ID property of an individual that are counted.
 * In addition for non-simple properties it may be necessary to have a qualifier 
 * restriction to be able to specify the distinct properties that are counted.
 * For a count property the orderBy, groupBy and hasNullValue properties are fixed by defining the count property.
 * 
 * 
 */
public abstract class AbstractCountProperty extends AbstractDerivedProperty implements CountProperty {

	protected AbstractCountProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractCountProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * With a model property this gives COUNT(col). Otherwise it counts the column of an
	 * ObjectProperty parent, and for any other parent it returns null.
	 */
	@Override
	public String getSelect() {
		if (this.hasModelProperty()) {
			return "COUNT(" + this.getModelProperty().getColName() + ")";
		} else {
			IResource parent = this.getParent();
			if (parent instanceof ObjectProperty) {
				return "COUNT(" + ((ObjectProperty) parent).getColName() + ")";
			} else {
				//TODO implement for other Properties
				return null;
			}
		}
	}
}
