package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.Expression;
import com.fenterix.clerk.persistence.csql.beans.MultiExpression;
import com.fenterix.clerk.persistence.csql.beans.RelationalExpression;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Expression over a list of sub-expressions. Every sub-expression must be an AbstractExpression,
 * or the casts below throw ClassCastException.
 */
public abstract class AbstractMultiExpression extends AbstractExpression implements
        MultiExpression {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractMultiExpression(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractMultiExpression(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Concatenates the children's parameter lists in list order. Duplicates are kept, and having
     * no children gives an empty list.
     */
    @Override
    public List<RelationalExpression> getParametersList(Map<URIRef, Object> params) throws Exception {
        List<RelationalExpression> c = new ArrayList<RelationalExpression>();
        for (Expression e: getExpressions().getElements()) {
            c.addAll(((AbstractExpression) e).getParametersList(params));
        }
        return c;
    }

    /**
     * Keeps, in order, only the children that are not empty for these parameters. The result may
     * be an empty list.
     */
    public List<Expression> getRealExpression(Map<URIRef, Object> params) throws Exception {
        List<Expression> c = new ArrayList<Expression>();
        for (Expression e: getExpressions().getElements()) {
            if (!((AbstractExpression) e).isEmptyExpression(params)) {
                c.add(e);
            }
        }
        return c;
    }

    /**
     * Empty only when every child is empty, so a multi-expression with no children counts as
     * empty. The loop stops at the first non-empty child.
     */
    @Override
    public boolean isEmptyExpression(Map<URIRef, Object> params)  throws Exception{
        for (Expression e: getExpressions().getElements()) {
            if (!((AbstractExpression) e).isEmptyExpression(params)) {
                return false;
            }
        }
        return true;
    }

        public String getType() {
                return "MultiExpression";
        }

}
