/*
 * Base for simple-property beans: both constructors pass the bean space, and optionally an
 * existing identity element, to AbstractProperty.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.SimpleProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractSimpleProperty
extends AbstractProperty
implements SimpleProperty {

  // // Constructors /////////////////////////////////////////////////////////

    protected AbstractSimpleProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
    }

    protected AbstractSimpleProperty(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
    }

  // // Methods //////////////////////////////////////////////////////////////

    public boolean isSimple() {
      // Fixed answer for every subclass, so none of them has to decide simplicity for itself.
      return true;
    }

} // end of class
