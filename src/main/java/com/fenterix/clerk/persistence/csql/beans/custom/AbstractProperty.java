/*
 * Finds the resource that owns a property and supplies its default SELECT text. getParent first
 * searches the model for a list of properties that contains this property. If none is found, a
 * model property falls back to its linked derived property and asks that for its parent.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.DerivedProperty;
import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.clerk.persistence.csql.beans.ModelProperty;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.ContainerType;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.epatterns.ContainerTypePattern;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.Iterator;

public abstract class AbstractProperty extends AbstractRdfBean implements Property {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Shared by all instances: it matches triples whose predicate is P_CSQL_PROPERTIES and whose
     * object is a LIST container.
     */
    private static MutablePattern
    LIST_PROPERTIES_PATTERN = new MutablePattern();
    static
    {
        ContainerTypePattern listPattern =
                new ContainerTypePattern(ContainerType.LIST);
        LIST_PROPERTIES_PATTERN. setCombination(TriplePos.PREDICATE,
                                                R2bHelper.P_CSQL_PROPERTIES);
        LIST_PROPERTIES_PATTERN. setCombination(TriplePos.OBJECT,
                                                listPattern);
    }


    public IResource getParent() {
        // The pattern does not fix the subject, so every property list in the model is scanned on
        // each call.
        Iterator<Triple> tris =
                getSpace().getModel(). find(LIST_PROPERTIES_PATTERN). iterator();
        while (tris.hasNext()) {
            Triple t = tris.next();
            RdfBean subject = getSpace().get(t.getSubject());
            // Subjects whose bean is not an IResource are skipped even when their list holds this
            // property.
            if (subject instanceof IResource) {
                ElementContainer ec =
                        t.getElementAt(TriplePos.OBJECT). asElementContainer();
                // The first list that contains this identity wins, so if several resources list
                // the property, which one is returned depends on the model's iteration order.
                if (ec.contains(getIdentity())) {
                    return (IResource) subject;
                }
            }
        }

        // A model property listed nowhere borrows the parent of the derived property that points
        // at it. That derived property's search may itself return null.
        if (this instanceof ModelProperty) {
           DerivedProperty dp = ((AbstractModelProperty)this).getAssociatedDerivedProperty();
           if (dp != null) {
               return ((AbstractProperty)dp).getParent();
           }
        }
        return null;
    }

    /**
     * Returns the bare column name. The Max and Min subclasses override this to wrap the column in
     * MAX(...) or MIN(...).
     */
    public String getSelect() throws Exception{
        return getColName();
    }
}
