package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractDerivedProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Bean for a derived property. All property values are stored as statements
 * in the bean model with the identity of this bean as subject.
 */
public class DerivedPropertyImpl
extends
	AbstractDerivedProperty
{
	/**
	 * Shared by every instance and returned as is by getAssociatedTypes, so it is wrapped as
	 * unmodifiable to keep callers from altering the type list of all derived property beans.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections
		.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] {
			R2bHelper.C_CSQL_DERIVED_PROPERTY, R2bHelper.C_CSQL_SORTABLE_PROPERTY,
			R2bHelper.C_CSQL_MODEL_ELEMENT, R2bHelper.C_CSQL_SECOND_ARGUMENT,
			R2bHelper.C_CSQL_PROPERTY })));

	/**
	 * Also a member of ASSOCIATED_TYPES, so the single type reported is always one of the full
	 * set.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_DERIVED_PROPERTY;

	/**
	 * Wraps an existing identity; the property statements are read from and written to the bean
	 * space's model under that identity.
	 */
	public DerivedPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}

	/**
	 * The identity for this bean is left to the superclass constructor.
	 */
	public DerivedPropertyImpl(RdfBeanSpace pBeanSpace)
	{
		super(pBeanSpace);
	}

	public Set<URIRef> getAssociatedTypes()
	{
		return DerivedPropertyImpl.ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType()
	{
		return DerivedPropertyImpl.ONE_ASSOCIATED_TYPE;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and P_CRE_COLUMN_TYPE
	 * as predicate are removed before the new statement is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 */
	public void setColumnType(
		ColumnTypeEnum pColumnType)
	{
		// The remove must come before the add. Done the other way round, it would also delete the
		// statement just written and leave the property empty.
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
		// Stores the enum value as an object reference. isColumnTypeValid later checks it by
		// resolving the value back to a bean in the space.
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * Conversion to the target class happens as described for
	 * {@link #getValues(Class, URIRef)}.
	 */
	public ColumnTypeEnum getColumnType()
	{
		// Collects every value already converted to ColumnTypeEnum, so only convertible values
		// reach the empty check below.
		Collection<ColumnTypeEnum> values = getValues(ColumnTypeEnum.class,
			R2bHelper.P_CRE_COLUMN_TYPE);
		// With several values, the one returned depends on the collection's iteration order, so it
		// is not stable across models. An empty collection yields null rather than an exception.
		return values.isEmpty() ? null : values.iterator().next();
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CRE_COLUMN_TYPE as predicate.
	 */
	public void removeColumnType()
	{
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_COLUMN_TYPE as predicate.
	 */
	public boolean hasColumnType()
	{
		// Checks only that a statement with this subject and predicate exists. A value that exists
		// but is invalid still makes this true.
		return getModel().contains(MutablePattern.newSP(getIdentity(),
			R2bHelper.P_CRE_COLUMN_TYPE));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isColumnTypeValid()
	{
		// No values gives true, so an absent column type counts as valid. Presence is a separate
		// check, done by hasColumnType.
		Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;
		for (Element value : values)
		{
			try
			{
				// A value is valid only when it resolves to a bean in this space whose class is
				// ColumnTypeEnum or a subtype of it. A null lookup result and any exception both
				// count as invalid.
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
				}
				else
				{
					result = false;
				}
			}
			catch (Exception ex)
			{
				result = false;
			}
			// Stops at the first invalid value, because a single failure already decides the
			// result. Use getColumnTypeInvalidityReasons to see every failing value.
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getColumnTypeInvalidityReasons()
	{
		// Unlike isColumnTypeValid, this does not stop at the first failure: it records one reason
		// per failing value. Being a HashSet, it merges reasons that compare equal.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;
		for (Element value : values)
		{
			// The types are read before the try block so that the catch branch can report them as
			// well. Every violation records the value's declared types, even when no bean could be
			// built.
			Collection<Element> types = getModel().getTypes(value);
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					if (!ColumnTypeEnum.class.isAssignableFrom(aux.getClass()))
					{
						// A bean of the wrong class, a missing bean and a failed lookup all
						// produce the same violation kind. The cause cannot be told apart from the
						// returned reason.
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE,
							value, ColumnTypeEnum.class, types));
					}
				}
				else
				{
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value,
						ColumnTypeEnum.class, types));
				}
			}
			catch (Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value,
					ColumnTypeEnum.class, types));
			}
		}
		// An empty result means valid. It matches isColumnTypeValid returning true.
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and P_CRE_COL_ALIAS as
	 * predicate are removed before the new statement is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 * No validity checks are performed. A datatype of xsd:string is assigned
	 * to the literal.
	 */
	public void setColAlias(
		String pColAlias)
	{
		removeTriples(R2bHelper.P_CRE_COL_ALIAS);
		// The literal is always tagged xsd:string. That is exactly the datatype isColAliasValid
		// requires, so any non-null value written here passes the datatype check.
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * The literal value is converted to a String by the datatype mappings for
	 * xsd:string.
	 */
	public String getColAlias()
	{
		// Assumes the stored value is a literal. isColAliasValid reports whether each stored value
		// meets that assumption.
		Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);
		return aux == null ?
			null :
			(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CRE_COL_ALIAS as predicate.
	 */
	public void removeColAlias()
	{
		removeTriples(R2bHelper.P_CRE_COL_ALIAS);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_COL_ALIAS as predicate.
	 */
	public boolean hasColAlias()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isColAliasValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;
		for (Element value : values)
		{
			// A resource value fails at once. The literal checks below apply only to literals.
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				// Three conditions must all hold: the literal has a datatype, the datatype is
				// exactly xsd:string, and the lexical form is valid for it. A literal of another
				// type fails here even if it holds a usable string.
				if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				{
					result = false;
				}
			}
			// Stops at the first invalid value, because only the overall result is returned.
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getColAliasInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;
		for (Element value : values)
		{
			// Non-literals are reported as NOT_A_LITERAL and get no further checks.
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value,
					XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				// The checks are nested and run from most basic to most specific: NO_TYPE, then
				// WRONG_TYPE, then WRONG_LEXICAL_REPRESENTATION. Each failing value is therefore
				// reported with only its first failure. For example, an untyped literal gives
				// NO_TYPE and is never tested for its lexical form.
				LiteralRangeViolationType aux = null;
				if (!value.asLiteral().hasDatatype())
				{
					aux = LiteralRangeViolationType.NO_TYPE;
				}
				else
				{
					if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
					{
						aux = LiteralRangeViolationType.WRONG_TYPE;
					}
					else
					{
						if (!getDtMappings().isValid(value.asLiteral()))
						{
							aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
						}
					}
				}
				// Null means the literal passed all three checks, so no reason is added.
				if (aux != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value,
						XSD.STRING, aux));
				}
			}
		}
		// Holds at most one reason per stored value. An empty result means every value is a
		// well-formed xsd:string literal.
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and
	 * P_CRE_PROP_RUNTIME_URI_REF as predicate are removed before the new
	 * statement is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 * No validity checks are performed. A datatype of xsd:string is assigned
	 * to the literal.
	 */
	public void setPropRuntimeUriRef(
		String pPropRuntimeUriRef)
	{
		// Removes before adding, like the other setters, so exactly one statement for this
		// predicate remains afterwards.
		removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF,
			pPropRuntimeUriRef, XSD.STRING)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * The literal value is converted to a String by the datatype mappings for
	 * xsd:string.
	 */
	public String getPropRuntimeUriRef()
	{
		// Picks one value if several exist. It assumes the value is a literal;
		// isPropRuntimeUriRefValid checks that.
		Element aux = getValue(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		return aux == null ?
			null :
			(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CRE_PROP_RUNTIME_URI_REF as predicate.
	 */
	public void removePropRuntimeUriRef()
	{
		removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_PROP_RUNTIME_URI_REF as predicate.
	 */
	public boolean hasPropRuntimeUriRef()
	{
		return getModel()
			.contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PROP_RUNTIME_URI_REF));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isPropRuntimeUriRefValid()
	{
		// Empty counts as valid. Each value must be a literal typed exactly xsd:string with a
		// valid lexical form.
		Collection<Element> values = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				{
					result = false;
				}
			}
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getPropRuntimeUriRefInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		boolean result = true;
		// Reports each failing value once, with the first failure in the order NOT_A_LITERAL,
		// NO_TYPE, WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION.
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, value,
					XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType aux = null;
				if (!value.asLiteral().hasDatatype())
				{
					aux = LiteralRangeViolationType.NO_TYPE;
				}
				else
				{
					if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
					{
						aux = LiteralRangeViolationType.WRONG_TYPE;
					}
					else
					{
						if (!getDtMappings().isValid(value.asLiteral()))
						{
							aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
						}
					}
				}
				if (aux != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF,
						value, XSD.STRING, aux));
				}
			}
		}
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and P_CRE_TABLE_ALIAS
	 * as predicate are removed before the new statement is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 * No validity checks are performed. A datatype of xsd:string is assigned
	 * to the literal.
	 */
	public void setTableAlias(
		String pTableAlias)
	{
		// Removes before adding, so that re-setting the value replaces it rather than adding a
		// second value.
		removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias,
			XSD.STRING)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * The literal value is converted to a String by the datatype mappings for
	 * xsd:string.
	 */
	public String getTableAlias()
	{
		// Picks one value if several exist. It assumes the value is a literal; isTableAliasValid
		// checks that.
		Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
		return aux == null ?
			null :
			(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CRE_TABLE_ALIAS as predicate.
	 */
	public void removeTableAlias()
	{
		removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_TABLE_ALIAS as predicate.
	 */
	public boolean hasTableAlias()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isTableAliasValid()
	{
		// Empty counts as valid. It stops at the first value that is not a well-formed xsd:string
		// literal.
		Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				{
					result = false;
				}
			}
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getTableAliasInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;
		// Reports each failing value once, with the most basic failure found first.
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value,
					XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType aux = null;
				if (!value.asLiteral().hasDatatype())
				{
					aux = LiteralRangeViolationType.NO_TYPE;
				}
				else
				{
					if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
					{
						aux = LiteralRangeViolationType.WRONG_TYPE;
					}
					else
					{
						if (!getDtMappings().isValid(value.asLiteral()))
						{
							aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
						}
					}
				}
				if (aux != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value,
						XSD.STRING, aux));
				}
			}
		}
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and P_CRE_COL_NAME as
	 * predicate are removed before the new statement is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 * No validity checks are performed. A datatype of xsd:string is assigned
	 * to the literal.
	 */
	public void setColName(
		String pColName)
	{
		// Removes before adding, so that exactly one column name statement remains.
		removeTriples(R2bHelper.P_CRE_COL_NAME);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * The literal value is converted to a String by the datatype mappings for
	 * xsd:string.
	 */
	public String getColName()
	{
		// Picks one value if several exist. It assumes the value is a literal; isColNameValid
		// checks that.
		Element aux = getValue(R2bHelper.P_CRE_COL_NAME);
		return aux == null ?
			null :
			(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CRE_COL_NAME as predicate.
	 */
	public void removeColName()
	{
		removeTriples(R2bHelper.P_CRE_COL_NAME);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_COL_NAME as predicate.
	 */
	public boolean hasColName()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isColNameValid()
	{
		// Empty counts as valid. It stops at the first value that is not a well-formed xsd:string
		// literal.
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				{
					result = false;
				}
			}
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getColNameInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
		boolean result = true;
		// Reports each failing value once, with the most basic failure found first.
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value,
					XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType aux = null;
				if (!value.asLiteral().hasDatatype())
				{
					aux = LiteralRangeViolationType.NO_TYPE;
				}
				else
				{
					if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
					{
						aux = LiteralRangeViolationType.WRONG_TYPE;
					}
					else
					{
						if (!getDtMappings().isValid(value.asLiteral()))
						{
							aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
						}
					}
				}
				if (aux != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value,
						XSD.STRING, aux));
				}
			}
		}
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and P_CRE_IS_SIMPLE as
	 * predicate are removed before the new statement is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 * No validity checks are performed. A datatype of xsd:boolean is assigned
	 * to the literal.
	 */
	public void setIsSimple(
		Boolean pIsSimple)
	{
		// Removes before adding. The value is stored as xsd:boolean, unlike the string-typed
		// properties above.
		removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_IS_SIMPLE, pIsSimple,
			XSD.BOOLEAN)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * The literal value is converted to a Boolean by the datatype mappings for
	 * xsd:boolean.
	 */
	public Boolean getIsSimple()
	{
		// Converts through the xsd:boolean mapping. An absent value gives null, not false, so
		// callers must handle three states.
		Element aux = getValue(R2bHelper.P_CRE_IS_SIMPLE);
		return aux == null ?
			null :
			(Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CRE_IS_SIMPLE as predicate.
	 */
	public void removeIsSimple()
	{
		removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_IS_SIMPLE as predicate.
	 */
	public boolean hasIsSimple()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isIsSimpleValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;
		for (Element value : values)
		{
			// Requires exactly xsd:boolean. A literal typed xsd:string that holds "true" is
			// invalid.
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!value.asLiteral().hasDatatype()
					|| !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				{
					result = false;
				}
			}
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getIsSimpleInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;
		// Reports each failing value once, checked against xsd:boolean in the order NOT_A_LITERAL,
		// NO_TYPE, WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION.
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value,
					XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType aux = null;
				if (!value.asLiteral().hasDatatype())
				{
					aux = LiteralRangeViolationType.NO_TYPE;
				}
				else
				{
					if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
					{
						aux = LiteralRangeViolationType.WRONG_TYPE;
					}
					else
					{
						if (!getDtMappings().isValid(value.asLiteral()))
						{
							aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
						}
					}
				}
				if (aux != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value,
						XSD.BOOLEAN, aux));
				}
			}
		}
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and P_CRE_IS_MN as
	 * predicate are removed before the new statement is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 * No validity checks are performed. A datatype of xsd:boolean is assigned
	 * to the literal.
	 */
	public void setIsMN(
		Boolean pIsMN)
	{
		// Removes before adding, and stores the value as xsd:boolean.
		removeTriples(R2bHelper.P_CRE_IS_MN);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * The literal value is converted to a Boolean by the datatype mappings for
	 * xsd:boolean.
	 */
	public Boolean getIsMN()
	{
		// An absent value gives null rather than false.
		Element aux = getValue(R2bHelper.P_CRE_IS_MN);
		return aux == null ?
			null :
			(Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and P_CRE_IS_MN
	 * as predicate.
	 */
	public void removeIsMN()
	{
		removeTriples(R2bHelper.P_CRE_IS_MN);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_IS_MN as predicate.
	 */
	public boolean hasIsMN()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isIsMNValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
		boolean result = true;
		for (Element value : values)
		{
			// Requires a literal typed exactly xsd:boolean with a valid lexical form. Empty counts
			// as valid.
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!value.asLiteral().hasDatatype()
					|| !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				{
					result = false;
				}
			}
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getIsMNInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
		boolean result = true;
		// Reports each failing value once, with the most basic failure found first.
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN,
					LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType aux = null;
				if (!value.asLiteral().hasDatatype())
				{
					aux = LiteralRangeViolationType.NO_TYPE;
				}
				else
				{
					if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
					{
						aux = LiteralRangeViolationType.WRONG_TYPE;
					}
					else
					{
						if (!getDtMappings().isValid(value.asLiteral()))
						{
							aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
						}
					}
				}
				if (aux != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value,
						XSD.BOOLEAN, aux));
				}
			}
		}
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and P_CRE_MAP_PROPERTY
	 * as predicate are removed before the new statement is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 */
	public void setMapProperty(
		com.fenterix.clerk.persistence.map.impl.Property pMapProperty)
	{
		// Removes before adding. The value is stored as an object reference to another bean, not
		// as a literal.
		removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * Conversion to the target class happens as described for
	 * {@link #getValues(Class, URIRef)}.
	 */
	public com.fenterix.clerk.persistence.map.impl.Property getMapProperty()
	{
		// The fully qualified name tells this Property type apart from the other Property types in
		// the program. Only values convertible to it are collected.
		Collection<com.fenterix.clerk.persistence.map.impl.Property> values = getValues(
			com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY);
		// With several values, the one returned follows the collection's iteration order.
		return values.isEmpty() ? null : values.iterator().next();
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CRE_MAP_PROPERTY as predicate.
	 */
	public void removeMapProperty()
	{
		removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_MAP_PROPERTY as predicate.
	 */
	public boolean hasMapProperty()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isMapPropertyValid()
	{
		// Valid only when every value resolves to a bean in the space of the map Property class.
		// Empty counts as valid.
		Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;
		for (Element value : values)
		{
			try
			{
				// A null lookup result and any exception both mean invalid. An exception here
				// never reaches the caller.
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux
						.getClass());
				}
				else
				{
					result = false;
				}
			}
			catch (Exception ex)
			{
				result = false;
			}
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getMapPropertyInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Reports each failing value once. A wrong class, a missing bean and a failed lookup all
		// give the same violation.
		Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;
		for (Element value : values)
		{
			// The types are read before the try block so that the catch branch can include them in
			// its reason.
			Collection<Element> types = getModel().getTypes(value);
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					if (!com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux
						.getClass()))
					{
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY,
							value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
					}
				}
				else
				{
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY,
						value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
				}
			}
			catch (Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value,
					com.fenterix.clerk.persistence.map.impl.Property.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and
	 * P_CSQL_MODEL_PROPERTY as predicate are removed before the new statement
	 * is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 */
	public void setModelProperty(
		ModelProperty pModelProperty)
	{
		// Removes before adding, so the bean refers to exactly one model property afterwards.
		removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CSQL_MODEL_PROPERTY, pModelProperty)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * Conversion to the target class happens as described for
	 * {@link #getValues(Class, URIRef)}.
	 */
	public ModelProperty getModelProperty()
	{
		// Only values convertible to ModelProperty are collected, and one is returned if several
		// exist.
		Collection<ModelProperty> values = getValues(ModelProperty.class,
			R2bHelper.P_CSQL_MODEL_PROPERTY);
		return values.isEmpty() ? null : values.iterator().next();
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CSQL_MODEL_PROPERTY as predicate.
	 */
	public void removeModelProperty()
	{
		removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CSQL_MODEL_PROPERTY as predicate.
	 */
	public boolean hasModelProperty()
	{
		return getModel().contains(
			MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_MODEL_PROPERTY));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isModelPropertyValid()
	{
		// Valid only when every value resolves to a ModelProperty bean in the space. Empty counts
		// as valid.
		Collection<Element> values = getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
		boolean result = true;
		for (Element value : values)
		{
			try
			{
				// A missing bean or an exception during lookup makes the whole property invalid.
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					result = ModelProperty.class.isAssignableFrom(aux.getClass());
				}
				else
				{
					result = false;
				}
			}
			catch (Exception ex)
			{
				result = false;
			}
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getModelPropertyInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Reports each failing value once. The types are read outside the try block so the catch
		// branch can report them.
		Collection<Element> values = getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
		boolean result = true;
		for (Element value : values)
		{
			Collection<Element> types = getModel().getTypes(value);
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					if (!ModelProperty.class.isAssignableFrom(aux.getClass()))
					{
						reasons.add(new ObjectPropertyRangeViolation(
							R2bHelper.P_CSQL_MODEL_PROPERTY, value, ModelProperty.class, types));
					}
				}
				else
				{
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY,
						value, ModelProperty.class, types));
				}
			}
			catch (Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY,
					value, ModelProperty.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and
	 * P_CRE_SIMPLE_COL_NAME as predicate are removed before the new statement
	 * is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 * No validity checks are performed. A datatype of xsd:string is assigned
	 * to the literal.
	 */
	public void setSimpleColName(
		String pSimpleColName)
	{
		// Removes before adding, so that exactly one simple column name remains.
		removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName,
			XSD.STRING)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * The literal value is converted to a String by the datatype mappings for
	 * xsd:string.
	 */
	public String getSimpleColName()
	{
		// Picks one value if several exist. It assumes the value is a literal;
		// isSimpleColNameValid checks that.
		Element aux = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		return aux == null ?
			null :
			(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CRE_SIMPLE_COL_NAME as predicate.
	 */
	public void removeSimpleColName()
	{
		removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_SIMPLE_COL_NAME as predicate.
	 */
	public boolean hasSimpleColName()
	{
		return getModel().contains(
			MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isSimpleColNameValid()
	{
		// Empty counts as valid. It stops at the first value that is not a well-formed xsd:string
		// literal.
		Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				{
					result = false;
				}
			}
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getSimpleColNameInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		// Reports each failing value once, with the most basic failure found first.
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value,
					XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType aux = null;
				if (!value.asLiteral().hasDatatype())
				{
					aux = LiteralRangeViolationType.NO_TYPE;
				}
				else
				{
					if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
					{
						aux = LiteralRangeViolationType.WRONG_TYPE;
					}
					else
					{
						if (!getDtMappings().isValid(value.asLiteral()))
						{
							aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
						}
					}
				}
				if (aux != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value,
						XSD.STRING, aux));
				}
			}
		}
		return reasons;
	}

	/**
	 * Sets the property value. All previous statements from the bean model
	 * which have the identity of this bean as subject and
	 * P_CRE_DATATYPE_RANGE as predicate are removed before the new statement
	 * is added.
	 * 
	 * <p>
	 * Cardinality restrictions (like functional) are not checked; all existing
	 * statements with the corresponding predicate are removed in any case.
	 * No validity checks are performed. A datatype of xsd:string is assigned
	 * to the literal.
	 */
	public void setDatatypeRange(
		String pDatatypeRange)
	{
		// Removes before adding. The range is kept as a plain xsd:string literal, not as a
		// datatype reference.
		removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_DATATYPE_RANGE, pDatatypeRange,
			XSD.STRING)});
	}

	/**
	 * Gets one value of the property. If there is none, null is returned. If
	 * there are several, only one of them is returned.
	 * 
	 * <p>
	 * The literal value is converted to a String by the datatype mappings for
	 * xsd:string.
	 */
	public String getDatatypeRange()
	{
		// Picks one value if several exist. It assumes the value is a literal;
		// isDatatypeRangeValid checks that.
		Element aux = getValue(R2bHelper.P_CRE_DATATYPE_RANGE);
		return aux == null ?
			null :
			(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	/**
	 * Removes all values of the property, that is all statements from the bean
	 * model which have the identity of this bean as subject and
	 * P_CRE_DATATYPE_RANGE as predicate.
	 */
	public void removeDatatypeRange()
	{
		removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
	}

	/**
	 * Checks if the bean has a value for the property. Simply returns whether
	 * the bean's model contains a statement which has the identity of the bean
	 * as subject and P_CRE_DATATYPE_RANGE as predicate.
	 */
	public boolean hasDatatypeRange()
	{
		return getModel().contains(
			MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DATATYPE_RANGE));
	}

	/**
	 * Checks if the set of values of the property are valid.
	 */
	public boolean isDatatypeRangeValid()
	{
		// Empty counts as valid. It stops at the first value that is not a well-formed xsd:string
		// literal.
		Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				{
					result = false;
				}
			}
			if (!result) break;
		}
		return result;
	}

	/**
	 * Returns all reasons if the set of values of the property is invalid.
	 */
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		boolean result = true;
		// Reports each failing value once, with the most basic failure found first.
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value,
					XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType aux = null;
				if (!value.asLiteral().hasDatatype())
				{
					aux = LiteralRangeViolationType.NO_TYPE;
				}
				else
				{
					if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
					{
						aux = LiteralRangeViolationType.WRONG_TYPE;
					}
					else
					{
						if (!getDtMappings().isValid(value.asLiteral()))
						{
							aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
						}
					}
				}
				if (aux != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value,
						XSD.STRING, aux));
				}
			}
		}
		return reasons;
	}

	/**
	 * No property of this bean is reported as restricted. The set is empty and immutable.
	 */
	protected Collection<URIRef> getRestrictedProperties()
	{
		return Collections.emptySet();
	}

	/**
	 * Short-circuits, so it stops at the first property found invalid. It must cover the same
	 * properties as getValidity, or the two results would disagree. A new property needs adding to
	 * both.
	 */
	public boolean isValid()
	{
		return (isColumnTypeValid() && isColAliasValid() && isPropRuntimeUriRefValid()
			&& isTableAliasValid() && isColNameValid() && isIsSimpleValid() && isIsMNValid()
			&& isMapPropertyValid() && isModelPropertyValid() && isSimpleColNameValid()
			&& isDatatypeRangeValid());
	}

	/**
	 * Unlike isValid, this runs every per-property check and collects all reasons. A Validity with
	 * no reasons corresponds to isValid returning true.
	 */
	public Validity getValidity()
	{
		Validity validity = new Validity();
		for (InvalidityReason reason : getColumnTypeInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getColAliasInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getPropRuntimeUriRefInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getTableAliasInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getColNameInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIsSimpleInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIsMNInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getMapPropertyInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getModelPropertyInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getSimpleColNameInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getDatatypeRangeInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		return validity;
	}
}
