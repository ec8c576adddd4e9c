/*
 * Turns a relational expression's operation into an SQL operator and prepares the parameter value
 * bound to it. getRelationalExpressionSimbol picks the operator. It swaps = and <> for IS and IS
 * NOT when the second argument is the system null constant, and maps the three text-match
 * operations to LIKE. isBeginLikeOperator and isEndLikeOperator then tell getParameterValue which
 * side of the value gets a "%" wildcard. isEmptyExpression decides from the params map whether a
 * parameter has no usable value, and the other parameter methods return null or an empty list in
 * that case.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.ModelElement;
import com.fenterix.clerk.persistence.csql.beans.Parameter;
import com.fenterix.clerk.persistence.csql.beans.RelationalExpression;
import com.fenterix.clerk.persistence.csql.beans.SystemConstant;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @see com.fenterix.clerk.persistence.csql.beans.RelationalExpression
 */
public abstract class AbstractRelationalExpression extends AbstractExpression
   implements RelationalExpression {
	private static Logger LOG = LoggerFactory.getLogger(AbstractRelationalExpression.class);

	/**
	 * Main constructor.
	 */
	protected AbstractRelationalExpression(
		RdfBeanSpace pBeanSpace, Element pIdentity
	) { 
		super(pBeanSpace, pIdentity); 
	}

	/** Generic implicit constructor. */
	protected AbstractRelationalExpression(RdfBeanSpace pBeanSpace) { super(pBeanSpace); }

	public String getType(){
		return "RelationalExpression";
	}

	/**
	 * Returns null for any operation not listed. Comparing to SQL NULL needs IS or IS NOT, because
	 * = NULL and <> NULL never match a row.
	 */
	public String getRelationalExpressionSimbol() {
		URIRef operation = this.getExpressionOperation().getIdentity().asURIRef();
		if (operation.equals(R2bHelper.I_CSQL_DIFFERENT)) {
			if (getSecondArgument() instanceof SystemConstant &&
			   ((SystemConstant)getSecondArgument()).getConstantValue().getIdentity().equals(R2bHelper.I_SYSTEM_NULL)){
				return "IS NOT";
			} else {
				return "<>";
			}

		} else if (operation.equals(R2bHelper.I_CSQL_EQUALS)) {
			if (getSecondArgument() instanceof SystemConstant &&
			   ((SystemConstant)getSecondArgument()).getConstantValue().getIdentity().equals(R2bHelper.I_SYSTEM_NULL)){
				return "IS";
			} else {
				return "=";
			}

		} else if (operation.equals(R2bHelper.I_CSQL_EQUALS_OR_GREATER)) {
			return ">=";

		} else if (operation.equals(R2bHelper.I_CSQL_EQUALS_OR_LESSER)) {
			return "<=";

		} else if (operation.equals(R2bHelper.I_CSQL_GREATER)) {
			return ">";

		} else if (operation.equals(R2bHelper.I_CSQL_LESSER)) {
			return "<";

		} else if (operation.equals(R2bHelper.I_CSQL_BEGINS_WITH)) {
			return "LIKE";

		} else if (operation.equals(R2bHelper.I_CSQL_CONTAINS)) {
			return "LIKE";

		} else if (operation.equals(R2bHelper.I_CSQL_ENDS_WITH)) {
			return "LIKE";
		} else if (operation.equals(R2bHelper.I_CSQL_IN)) {
			return "IN";
		}
		return null;
	}

	/**
	 * True for begins-with and contains, which both need a trailing "%"; for example, begins-with
	 * "abc" is bound as "abc%".
	 */
	public boolean isBeginLikeOperator() {
		if (this.getExpressionOperation().getIdentity().asURIRef().equals(R2bHelper.I_CSQL_BEGINS_WITH)) {
			return true;
		}
		if (this.getExpressionOperation().getIdentity().asURIRef().equals(R2bHelper.I_CSQL_CONTAINS)) {
			return true;
		}
		return false;
	}

	/**
	 * True for contains and ends-with, which both need a leading "%". Contains passes both checks,
	 * so "abc" becomes "%abc%".
	 */
	public boolean isEndLikeOperator() {	
		if (this.getExpressionOperation().getIdentity().asURIRef().equals(R2bHelper.I_CSQL_CONTAINS)) {
			return true;
		}
		if (this.getExpressionOperation().getIdentity().asURIRef().equals(R2bHelper.I_CSQL_ENDS_WITH)) {
			return true;
		}
		return false;
	}

	/**
	 * The column type comes from the first argument, which is the compared model element, not from
	 * the parameter value.
	 */
	public ColumnTypeEnum getParameterColumnType(Map<URIRef, Object> params) throws Exception {
		if (isEmptyExpression(params)) {
			// No parameter values: return no column type
			return null;
		}
		ModelElement oe=getFirstArgument(); 
		return oe.getColumnType();
	}

	/**
	 * A Collection value, as used by IN, is returned unchanged. Any other non-null value goes
	 * through getParameterValue for wildcards and is wrapped in a one-element list.
	 */
	@SuppressWarnings("rawtypes")
	public Collection  getParameterValues(Map<URIRef, Object> params) throws Exception {
		if (isEmptyExpression(params)) {
			// No parameter values: return no parameters
			LOG.debug("isEmptyExpression");
			return null;
		}
		Parameter p = (Parameter) getSecondArgument();
		Object paramValue = params.get(p.getIdentity());
		LOG.debug("paramValue {}",paramValue);
		if (paramValue==null)
			return null;
		if (paramValue instanceof Collection)
			return (Collection) paramValue;
		return Collections.singletonList(getParameterValue(params)); 
	}

	public Object getParameterValue(Map<URIRef, Object> params) throws Exception {
		if (isEmptyExpression(params)) {
			// No parameter values: return no parameters
			LOG.debug("isEmptyExpression");
			return null;
		}
		Parameter p = (Parameter) getSecondArgument();
		Object paramValue = params.get(p.getIdentity());
		LOG.debug("paramValue {}",paramValue);
		if (paramValue==null)
			return null;
		// Only string parameters get wildcards. A Literal is rebuilt with its original datatype,
		// and any other value is converted with toString.
		if (p.getIsStringValue()) {
			// paramValue is String or Literal
			String value = null;
			if (paramValue instanceof Literal)
				value = ((Literal)paramValue).getValue();
			else	
				value = paramValue.toString();
			// Contains adds both wildcards; with "ab" this step gives "%ab" and the next gives
			// "%ab%".
			if (isEndLikeOperator()) {
				value = "%" + value;
			}
			if (isBeginLikeOperator()) {	
				value = value +"%";
			}
			if (paramValue instanceof Literal)
				return new Literal(value,((Literal)paramValue).getDatatype());
			else
				return value;
		} else {
			return paramValue;
		}
	}

	/**
	 * Returns false whenever the second argument is not a Parameter. Otherwise it returns true for
	 * a null map, an absent key, a null value, or an empty collection.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public boolean isEmptyExpression(Map<URIRef, Object> params) throws Exception {
		if(!(this.getSecondArgument() instanceof Parameter)) return false;
		if (params==null) { // No parameters at all
			LOG.debug("params == null");
			return true;
		}
		Parameter p = (Parameter) this.getSecondArgument();
		if (!params.containsKey(p.getIdentity())) { // Not even the parameter  
			return true;
		} else {
			Object paramValue = params.get(p.getIdentity());
			if (paramValue == null) { // Key found but its value is null  
				return true;
			}
			if (paramValue instanceof Collection && ((Collection)paramValue).isEmpty()) { // IN parameter found but with an empty list of values 
				return true;
			}
		}
		return false;
	}

	@Override
	public List<RelationalExpression> getParametersList(Map<URIRef, Object> params) throws Exception {
		List<RelationalExpression> c = new ArrayList<RelationalExpression>();
		// This check is needed because isEmptyExpression returns false for non-Parameter
		// arguments, which would otherwise add this expression to the list.
		if(!(this.getSecondArgument() instanceof Parameter)) return c;
		if (isEmptyExpression(params)) {
			return c;
		}
		// The result holds at most this one expression and is never null.
		c.add(this);
		return c;
	}
}
