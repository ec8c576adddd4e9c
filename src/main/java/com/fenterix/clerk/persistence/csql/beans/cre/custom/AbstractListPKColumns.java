/*
 * Abstract typed list of PKColumn beans backed by an RDF element container; all list behaviour
 * comes from AbstractRefList, and this class only fixes the element type.
 */
package com.fenterix.clerk.persistence.csql.beans.cre.custom;

import com.fenterix.clerk.persistence.csql.beans.cre.ListPKColumns;
import com.fenterix.clerk.persistence.csql.beans.cre.PKColumn;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractListPKColumns extends AbstractRefList<PKColumn> implements ListPKColumns {

   protected AbstractListPKColumns(RdfBeanSpace pBeanSpace,ElementContainer pIdentity) {
      super(pBeanSpace, pIdentity);
   }

}
