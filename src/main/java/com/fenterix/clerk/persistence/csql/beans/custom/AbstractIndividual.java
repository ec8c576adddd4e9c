/*
 * Bean base for an individual resource. Apart from forwarding its constructor arguments to
 * AbstractRdfBean, it only fixes the type name that getType reports.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.Individual;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractIndividual</code>
 * 
 * The <code>Individual</code> class is used to define a basic rdf:Resource Object.
 * 
 * 
 */
public abstract class AbstractIndividual extends AbstractRdfBean implements Individual {

   protected AbstractIndividual(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }
   
   protected AbstractIndividual(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }

	/**
	 * Returns a fixed literal rather than the class name, so the result stays "Individual" for
	 * every subclass unless one overrides getType.
	 */
	public String getType()	{
		return "Individual";
	}

}
