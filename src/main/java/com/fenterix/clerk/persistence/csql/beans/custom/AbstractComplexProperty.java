package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.ComplexProperty;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractComplexProperty</code>
 *
 * base type to generalize complex properties like mathematical/scientific functions (powers, logarithms, trigonometry)
 *
 * 
 */
public abstract class AbstractComplexProperty extends AbstractProperty implements ComplexProperty {

	protected AbstractComplexProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractComplexProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

    /**
     * Fixed type name for every complex property, whichever concrete subclass is used.
     */
    public String getType()
    {
        return "ComplexProperty";
    }

	/**
	 * Builds the complex Sql Statement.
	 * 
	 * @return A String with the complex Sql Statement.
	 * @throws Exception
	 */
    @Override
	public String getSelect() throws Exception {

		// Placeholders are one-based, so the first property in the list fills {1} and the second
		// fills {2}.
		int i = 0;
		String s = getScript();
		// replace each {i} placeholder of the script with the select of the i-th property
		for (Property p : getProperties().getElements()) {
			i++;
			String regex = "\\{" + i + "\\}";
			// The replacement goes through replaceAll, so a dollar sign or backslash in a
			// sub-select would be read as a group reference. Every property must be an
			// AbstractProperty, or the cast throws.
			s = s.replaceAll(regex, ((AbstractProperty) p).getSelect() );
		}
		return s;
	}

}
