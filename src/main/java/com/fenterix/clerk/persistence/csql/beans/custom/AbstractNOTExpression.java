package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.NOTExpression;
import com.fenterix.clerk.persistence.csql.beans.RelationalExpression;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.List;
import java.util.Map;

/**
 * Negation of a single inner expression. Emptiness and parameters come from that expression
 * unchanged.
 */
public abstract class AbstractNOTExpression extends AbstractExpression implements
        NOTExpression {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractNOTExpression(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractNOTExpression(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }


    public String getType() {
            return "NOTExpression";
    }

    /**
     * A NOT over an empty expression is itself empty, so an enclosing multi-expression leaves it
     * out rather than negating nothing.
     */
    @Override
    public boolean isEmptyExpression(Map<URIRef, Object> params) throws Exception{
        return ((AbstractExpression)getExpression()).isEmptyExpression(params);
    }

    /**
     * Negating does not change which parameters are needed. The inner expression must be an
     * AbstractExpression.
     */
    @Override
    public List<RelationalExpression> getParametersList(Map<URIRef, Object> params) throws Exception{
        return ((AbstractExpression)getExpression()).getParametersList(params);
    }

}
