package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.Expression;
import com.fenterix.clerk.persistence.csql.beans.RelationalExpression;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.InvalidClassException;
import java.util.List;
import java.util.Map;

/**
 * <code>AbstractExpression</code>
 * 
 * Expression is a base class for all xInterface types that might be considered</br> an expression for a more complex query
 * expression. In particular, boolean expressions, value properties and
 * aggregate function expressions should be recognized as an expression that can
 * be used as a composite element for a more complex expression. The expression
 * type also have a relational expression property defined that can be used to
 * join any expression on any other expression of the same type to a larger
 * expression.
 * 
 * 
 */
public abstract class AbstractExpression extends AbstractRdfBean implements 
	Expression {

	protected AbstractExpression(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);		
	}

	protected AbstractExpression(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * Subclasses are expected to override this; the base version always throws
	 * InvalidClassException.
	 */
	public boolean isEmptyExpression(Map<URIRef, Object> params) throws Exception{
		throw new InvalidClassException("method must be overwrited");
	}
	
	/**
	 * Subclasses are expected to override this; the base version always throws
	 * InvalidClassException, so a subclass that does not override it fails at runtime.
	 */
	public List<RelationalExpression> getParametersList(Map<URIRef, Object> params) throws Exception {
		throw new InvalidClassException("method must be overwrited");
	}

}
