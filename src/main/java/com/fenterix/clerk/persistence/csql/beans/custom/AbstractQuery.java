package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.Map;

/**
 * Base for query beans. It decides whether the filter and having expressions count for a given set
 * of parameters.
 */
public abstract class AbstractQuery extends AbstractRdfBean implements Query {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractQuery(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractQuery(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * True only when a filter exists and is not empty for these parameters. A filter whose
     * children are all empty counts as no WHERE expression, and the filter must be an
     * AbstractExpression.
     */
    public boolean hasWhereExpression(Map<URIRef, Object> parameters) throws Exception {
        return hasFilter() && !((AbstractExpression)getOneFilter()).isEmptyExpression(parameters);
    }


    /**
     * Same rule as hasWhereExpression, applied to the having expression.
     */
    public boolean hasHavingExpression(Map<URIRef, Object> parameters) throws Exception {
        return hasHaving() && !((AbstractExpression)getOneHaving()).isEmptyExpression(parameters);
    }

}
