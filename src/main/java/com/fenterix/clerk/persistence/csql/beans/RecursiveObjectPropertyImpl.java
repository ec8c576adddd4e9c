/*
 * Exposes an RDF resource as a typed Java bean: every accessor reads or writes triples whose
 * subject is the bean's identity and whose predicate is one of the statically imported vocabulary
 * constants. Ten of the eleven fields are single-valued, kept so by removing all triples for their
 * predicate before adding a new one, while the max-items field holds a set of integer literals.
 * Object-valued fields are checked by resolving each stored object back into a bean through the
 * bean space; literal fields are checked against one expected XSD datatype. Each field has a check
 * that stops at its first bad value and a reason collector that reports every bad value, and
 * isValid and getValidity combine these across all fields.
 */
package com.fenterix.clerk.persistence.csql.beans;

import static com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.*;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractRecursiveObjectProperty;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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
import java.util.Iterator;
import java.util.Set;

/**
 * Storage and checking for each field are written out here against the model, identity, space and
 * datatype mappings that the superclass provides.
 */
public class RecursiveObjectPropertyImpl extends AbstractRecursiveObjectProperty {

	/**
	 * The six RDF types this bean is associated with. The set is wrapped unmodifiable because it
	 * is static and the same instance is handed to every caller of getAssociatedTypes.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(C_CSQL_RECURSIVE_OBJECT_PROPERTY, C_CSQL_HAS_MAX_ITEMS, C_CSQL_GROUP_BY_ELEMENT,
	C_CSQL_MODEL_PROPERTY, C_CSQL_MODEL_ELEMENT, C_CSQL_PROPERTY)));

	/**
	 * The single representative type; it is also a member of ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = C_CSQL_RECURSIVE_OBJECT_PROPERTY;

	/**
	 * Instantiates a new recursive object property bean.
	 * 
	 * @param pBeanSpace
	 *            the p bean space
	 * @param pIdentity
	 *            the p identity
	 */
	public RecursiveObjectPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		// Binds the bean to the given identity element inside the given space.
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Instantiates a new recursive object property bean.
	 * 
	 * @param pBeanSpace
	 *            the p bean space
	 */
	public RecursiveObjectPropertyImpl(RdfBeanSpace pBeanSpace) {
		// No identity is passed here; the superclass constructor decides how the bean is
		// identified.
		super(pBeanSpace);
	}

	/** 
	 * {@inheritDoc}
	 */
	public Set<URIRef> getAssociatedTypes() {
		// Returns the shared unmodifiable set on every call, so any attempt to add to or remove
		// from it throws UnsupportedOperationException.
		return ASSOCIATED_TYPES;
	}

	/** 
	 * {@inheritDoc}
	 */
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setColumnType(ColumnTypeEnum pColumnType) {
		// Removing first keeps the field single-valued: without it a second call would leave two
		// column-type triples, and getColumnType could return either of them.
		removeTriples(P_CRE_COLUMN_TYPE);
		// The enum value is written as an object triple rather than a typed literal, which is why
		// the checks below resolve it through the bean space instead of testing a datatype.
		getModel().add(newTriple(P_CRE_COLUMN_TYPE, pColumnType));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public ColumnTypeEnum getColumnType() {
		Collection<ColumnTypeEnum> values = this.getValues(ColumnTypeEnum.class, P_CRE_COLUMN_TYPE);
		// getValues converts the stored objects to ColumnTypeEnum; with none stored the result is
		// null, and with several only the first one the collection's iterator yields is returned.
		return values.isEmpty() ? null : values.iterator().next();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeColumnType() {
		// Drops every column-type triple of this subject, not just one.
		removeTriples(P_CRE_COLUMN_TYPE);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasColumnType() {
		// True as soon as one triple with this subject and predicate exists, even if its object
		// would fail isColumnTypeValid.
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_COLUMN_TYPE));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isColumnTypeValid() {
		// Checks every stored object, not only the one getColumnType would return.
		final Collection<Element> values = this.getValues(P_CRE_COLUMN_TYPE);
		// Starts true, so a bean with no column type at all counts as valid; absence is not
		// treated as an error.
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			try {
				// A value that resolves to no bean, or whose lookup throws any exception, is
				// marked invalid instead of letting the exception escape.
				final RdfBean aux = getSpace().get(value);
				if (aux != null) {
					// Assignability also accepts subclasses or implementations of ColumnTypeEnum,
					// not only that exact class.
					result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			// One failure already decides the result, so the loop stops;
			// getColumnTypeInvalidityReasons is the method that visits every value.
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getColumnTypeInvalidityReasons() {
		// Collects one reason per bad value instead of stopping early; an empty set means the
		// field is valid, matching isColumnTypeValid returning true.
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CRE_COLUMN_TYPE);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			// Types are read before the lookup so that a reason built in the catch block still
			// carries the value's declared types.
			final Collection<Element> types = getModel().getTypes(value);
			try {
				final RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!ColumnTypeEnum.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
				}
			} catch (Exception ex) {
				// A missing bean, a failing lookup and a bean of the wrong class all yield the
				// same range violation, so the reason alone does not tell these cases apart.
				reasons.add(new ObjectPropertyRangeViolation(P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setColAlias(String pColAlias) {
		// Same replace-then-add order as setColumnType, so the alias stays single-valued.
		removeTriples(P_CRE_COL_ALIAS);
		// Written as a literal typed xsd:string, the one datatype isColAliasValid accepts.
		getModel().add(newTriple(P_CRE_COL_ALIAS, pColAlias, XSD.STRING));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getColAlias() {
		final Element aux = this.getValue(P_CRE_COL_ALIAS);
		// Null when no alias triple exists; otherwise the literal's lexical value is converted to
		// a Java String through the datatype mappings.
		return aux == null ? null : ((String) (this.getDtMappings()).toJava(aux.asLiteral().getValue(), XSD.STRING));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeColAlias() {
		removeTriples(P_CRE_COL_ALIAS);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasColAlias() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_COL_ALIAS));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isColAliasValid() {
		final Collection<Element> values = this.getValues(P_CRE_COL_ALIAS);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			// A value passes only if it is a literal, has a datatype, that datatype is exactly
			// xsd:string, and the mappings accept its lexical form; an untyped literal fails.
			if (value.isLiteral()) {
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
						result = false;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			// Stops at the first failing value, as the other per-field checks do.
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getColAliasInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CRE_COL_ALIAS);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				// The first test that fails picks the violation type, in the order no datatype,
				// wrong datatype, bad lexical form; type stays null for a good value and nothing
				// is added.
				LiteralRangeViolationType type = null;
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
						// For example, an alias literal typed xsd:int gets WRONG_TYPE even when
						// its text is fine, because the datatype test runs before the lexical one.
						type = LiteralRangeViolationType.WRONG_TYPE;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
					}
				} else {
					type = LiteralRangeViolationType.NO_TYPE;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CRE_COL_ALIAS, value, XSD.STRING, type));
				}
			} else {
				// Non-literal objects, such as a resource, get NOT_A_LITERAL and never reach the
				// datatype tests.
				reasons.add(new LiteralRangeViolation(P_CRE_COL_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setRecursiveRange(IResource pRecursiveRange) {
		// Replaces any earlier range; the argument is written as an object triple, so validation
		// resolves it back through the bean space.
		removeTriples(P_CSQL_RECURSIVE_RANGE);
		getModel().add(newTriple(P_CSQL_RECURSIVE_RANGE, pRecursiveRange));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public IResource getRecursiveRange() {
		Collection<IResource> values = this.getValues(IResource.class, P_CSQL_RECURSIVE_RANGE);
		// As with the column type, null when nothing is stored and only the first value from the
		// iterator when several are.
		return values.isEmpty() ? null : values.iterator().next();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeRecursiveRange() {
		removeTriples(P_CSQL_RECURSIVE_RANGE);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasRecursiveRange() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_RECURSIVE_RANGE));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRecursiveRangeValid() {
		// Same resolution rule as for the column type, but the resolved bean must be assignable to
		// IResource.
		final Collection<Element> values = this.getValues(P_CSQL_RECURSIVE_RANGE);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			try {
				final RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = IResource.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getRecursiveRangeInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CSQL_RECURSIVE_RANGE);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			// Read before the lookup so the violation can carry the value's types even when the
			// lookup throws.
			final Collection<Element> types = getModel().getTypes(value);
			try {
				final RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!IResource.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(P_CSQL_RECURSIVE_RANGE, value, IResource.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_CSQL_RECURSIVE_RANGE, value, IResource.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(P_CSQL_RECURSIVE_RANGE, value, IResource.class, types));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setTableAlias(String pTableAlias) {
		// Replace-then-add keeps exactly one table alias, typed xsd:string.
		removeTriples(P_CRE_TABLE_ALIAS);
		getModel().add(newTriple(P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getTableAlias() {
		final Element aux = this.getValue(P_CRE_TABLE_ALIAS);
		// Null when no table alias is stored; otherwise the xsd:string literal converted to a Java
		// String.
		return aux == null ? null : ((String) (this.getDtMappings()).toJava(aux.asLiteral().getValue(), XSD.STRING));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeTableAlias() {
		removeTriples(P_CRE_TABLE_ALIAS);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasTableAlias() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_TABLE_ALIAS));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTableAliasValid() {
		// Same literal rules as isColAliasValid; an empty field counts as valid.
		final Collection<Element> values = this.getValues(P_CRE_TABLE_ALIAS);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
						result = false;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getTableAliasInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CRE_TABLE_ALIAS);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				// Null means the value passed every test; otherwise it names the first test it
				// failed.
				LiteralRangeViolationType type = null;
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
						type = LiteralRangeViolationType.WRONG_TYPE;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
					}
				} else {
					type = LiteralRangeViolationType.NO_TYPE;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CRE_TABLE_ALIAS, value, XSD.STRING, type));
				}
			} else {
				reasons.add(new LiteralRangeViolation(P_CRE_TABLE_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setColName(String pColName) {
		// Replace-then-add keeps exactly one column name, typed xsd:string.
		removeTriples(P_CRE_COL_NAME);
		getModel().add(newTriple(P_CRE_COL_NAME, pColName, XSD.STRING));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getColName() {
		final Element aux = this.getValue(P_CRE_COL_NAME);
		// Null when the column name is absent.
		return aux == null ? null : ((String) (this.getDtMappings()).toJava(aux.asLiteral().getValue(), XSD.STRING));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeColName() {
		removeTriples(P_CRE_COL_NAME);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasColName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_COL_NAME));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isColNameValid() {
		// An untyped literal such as a plain string without xsd:string fails here with no lexical
		// check.
		final Collection<Element> values = this.getValues(P_CRE_COL_NAME);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
						result = false;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getColNameInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CRE_COL_NAME);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			// A resource object here is reported as NOT_A_LITERAL rather than as a range violation
			// on an object property.
			if (value.isLiteral()) {
				LiteralRangeViolationType type = null;
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
						type = LiteralRangeViolationType.WRONG_TYPE;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
					}
				} else {
					type = LiteralRangeViolationType.NO_TYPE;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CRE_COL_NAME, value, XSD.STRING, type));
				}
			} else {
				reasons.add(new LiteralRangeViolation(P_CRE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setConstruct(Boolean pConstruct) {
		// Written as xsd:boolean, so getConstruct can convert it back through the datatype
		// mappings.
		removeTriples(P_CSQL_CONSTRUCT);
		getModel().add(newTriple(P_CSQL_CONSTRUCT, pConstruct, XSD.BOOLEAN));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Boolean getConstruct() {
		final Element aux = this.getValue(P_CSQL_CONSTRUCT);
		// Returns a Boolean object, not a primitive: null means no triple is stored, which is
		// distinct from false.
		return aux == null ? null : ((Boolean) (this.getDtMappings()).toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeConstruct() {
		removeTriples(P_CSQL_CONSTRUCT);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasConstruct() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_CONSTRUCT));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isConstructValid() {
		// Requires datatype xsd:boolean; for example a literal "true" typed xsd:string fails on
		// the datatype test without its text being examined.
		final Collection<Element> values = this.getValues(P_CSQL_CONSTRUCT);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
						result = false;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getConstructInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CSQL_CONSTRUCT);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				LiteralRangeViolationType type = null;
				if (value.asLiteral().hasDatatype()) {
					// Tests mirror isConstructValid in the same order, so any value reported here
					// is one that makes isConstructValid false.
					if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
						type = LiteralRangeViolationType.WRONG_TYPE;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
					}
				} else {
					type = LiteralRangeViolationType.NO_TYPE;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, type));
				}
			} else {
				reasons.add(new LiteralRangeViolation(P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setIsSimple(Boolean pIsSimple) {
		// Replace-then-add keeps exactly one flag, typed xsd:boolean.
		removeTriples(P_CRE_IS_SIMPLE);
		getModel().add(newTriple(P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Boolean getIsSimple() {
		final Element aux = this.getValue(P_CRE_IS_SIMPLE);
		// Null when the flag is absent, distinct from false.
		return aux == null ? null : ((Boolean) (this.getDtMappings()).toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeIsSimple() {
		removeTriples(P_CRE_IS_SIMPLE);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasIsSimple() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_IS_SIMPLE));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isIsSimpleValid() {
		// Each value must be an xsd:boolean literal that the mappings accept; an empty field
		// counts as valid.
		final Collection<Element> values = this.getValues(P_CRE_IS_SIMPLE);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
						result = false;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getIsSimpleInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CRE_IS_SIMPLE);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				LiteralRangeViolationType type = null;
				if (value.asLiteral().hasDatatype()) {
					// A literal typed xsd:string here gets WRONG_TYPE; only an xsd:boolean literal
					// reaches the lexical test.
					if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
						type = LiteralRangeViolationType.WRONG_TYPE;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
					}
				} else {
					type = LiteralRangeViolationType.NO_TYPE;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, type));
				}
			} else {
				reasons.add(new LiteralRangeViolation(P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setIsMN(Boolean pIsMN) {
		// Replace-then-add keeps exactly one flag, typed xsd:boolean.
		removeTriples(P_CRE_IS_MN);
		getModel().add(newTriple(P_CRE_IS_MN, pIsMN, XSD.BOOLEAN));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Boolean getIsMN() {
		final Element aux = this.getValue(P_CRE_IS_MN);
		// Null when the flag is absent, distinct from false.
		return aux == null ? null : ((Boolean) (this.getDtMappings()).toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeIsMN() {
		removeTriples(P_CRE_IS_MN);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasIsMN() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_IS_MN));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isIsMNValid() {
		// Same boolean literal rules as the other flags; the loop stops at the first failure.
		final Collection<Element> values = this.getValues(P_CRE_IS_MN);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
						result = false;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getIsMNInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CRE_IS_MN);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				LiteralRangeViolationType type = null;
				if (value.asLiteral().hasDatatype()) {
					// The datatype test runs first, so a wrongly typed value never reaches the
					// lexical test.
					if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
						type = LiteralRangeViolationType.WRONG_TYPE;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
					}
				} else {
					type = LiteralRangeViolationType.NO_TYPE;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CRE_IS_MN, value, XSD.BOOLEAN, type));
				}
			} else {
				reasons.add(new LiteralRangeViolation(P_CRE_IS_MN, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setMapProperty(Property pMapProperty) {
		// Stores a reference to another bean as the object; isMapPropertyValid later requires it
		// to resolve to a Property bean.
		removeTriples(P_CRE_MAP_PROPERTY);
		getModel().add(newTriple(P_CRE_MAP_PROPERTY, pMapProperty));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Property getMapProperty() {
		// Null when nothing is stored; with several values, the first one the collection's
		// iterator yields.
		Collection<Property> values = this.getValues(Property.class, P_CRE_MAP_PROPERTY);
		return values.isEmpty() ? null : values.iterator().next();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeMapProperty() {
		removeTriples(P_CRE_MAP_PROPERTY);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasMapProperty() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_MAP_PROPERTY));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMapPropertyValid() {
		// Same resolution rule as the other object fields, with Property as the required class.
		final Collection<Element> values = this.getValues(P_CRE_MAP_PROPERTY);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			try {
				final RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = Property.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getMapPropertyInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CRE_MAP_PROPERTY);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			// Read before the lookup so the violation carries the value's types even when the
			// lookup throws.
			final Collection<Element> types = getModel().getTypes(value);
			try {
				final RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!Property.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(P_CRE_MAP_PROPERTY, value, Property.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_CRE_MAP_PROPERTY, value, Property.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(P_CRE_MAP_PROPERTY, value, Property.class, types));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setMaxItems(Integer pMaxItems) {
		// Unlike addMaxItems, this clears every existing max-items value first, leaving exactly
		// the one given, typed xsd:int.
		removeTriples(P_CSQL_MAX_ITEMS);
		getModel().add(newTriple(P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setMaxItems(Collection<Integer> pMaxItems) {
		// Clearing first makes this a full replacement: an empty collection leaves no values, and
		// a null collection throws NullPointerException at the iterator after the old values are
		// already gone.
		this.removeMaxItems();
		for (Iterator<Integer> iter = pMaxItems.iterator(); iter.hasNext();) {
			final Integer aux = iter.next();
			// Each element goes through addMaxItems, so every one is stored as an xsd:int literal.
			this.addMaxItems(aux);
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void addMaxItems(Integer pMaxItems) {
		// Adds without removing, so the field can hold several integers at once.
		getModel().add(newTriple(P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeMaxItems(Integer pMaxItems) {
		// Removes only the triple matching this integer written as xsd:int, leaving the other
		// max-items values in place.
		removeTriple(P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeMaxItems() {
		// Clears every max-items value of this subject.
		removeTriples(P_CSQL_MAX_ITEMS);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Collection<Integer> getMaxItems() {
		// Reads all objects for the predicate and converts each literal to an Integer; non-literal
		// objects are skipped rather than reported, and the result is a set, so for example stored
		// literals "3" and "7" give {3, 7} and an empty field gives an empty set.
		final Collection<Element> literals = this.getValues(P_CSQL_MAX_ITEMS);
		final Collection<Integer> values = new HashSet<Integer>(literals.size());
		for (Iterator<Element> iter = literals.iterator(); iter.hasNext();) {
			final Element literal = iter.next();
			if (literal.isLiteral()) {
				// Relies on the mappings returning an Integer for xsd:int; any other result type
				// would fail this cast.
				values.add((Integer) this.getDtMappings().toJava(literal.asLiteral().getValue(), XSD.INT));
			}
		}
		return values;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public Integer getOneMaxItems() {
		// Builds the full set and returns whichever element its iterator yields first; a HashSet
		// defines no order, so with several values the choice is unspecified, and with none the
		// result is null.
		final Collection<Integer> all = this.getMaxItems();
		return all.isEmpty() ? null : all.iterator().next();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasMaxItems() {
		// True if any max-items triple exists, including ones that getMaxItems skips because they
		// are not literals.
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_MAX_ITEMS));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMaxItemsValid() {
		// Every value must be an xsd:int literal that the mappings accept; for example "12" typed
		// xsd:int passes, while "12" typed xsd:integer fails the datatype test because the two
		// datatype URIs differ.
		final Collection<Element> values = this.getValues(P_CSQL_MAX_ITEMS);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.INT.equals(value.asLiteral().getDatatype())) {
						result = false;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getMaxItemsInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CSQL_MAX_ITEMS);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				LiteralRangeViolationType type = null;
				if (value.asLiteral().hasDatatype()) {
					// A value like "abc" typed xsd:int passes this test and is then reported as
					// WRONG_LEXICAL_REPRESENTATION if the mappings reject it.
					if (!XSD.INT.equals(value.asLiteral().getDatatype())) {
						type = LiteralRangeViolationType.WRONG_TYPE;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
					}
				} else {
					type = LiteralRangeViolationType.NO_TYPE;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CSQL_MAX_ITEMS, value, XSD.INT, type));
				}
			} else {
				reasons.add(new LiteralRangeViolation(P_CSQL_MAX_ITEMS, value, XSD.INT, LiteralRangeViolationType.NOT_A_LITERAL));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void setSimpleColName(String pSimpleColName) {
		// Replace-then-add keeps exactly one simple column name, typed xsd:string.
		removeTriples(P_CRE_SIMPLE_COL_NAME);
		getModel().add(newTriple(P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getSimpleColName() {
		final Element aux = this.getValue(P_CRE_SIMPLE_COL_NAME);
		// Null when the simple column name is absent.
		return aux == null ? null : ((String) (this.getDtMappings()).toJava(aux.asLiteral().getValue(), XSD.STRING));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void removeSimpleColName() {
		removeTriples(P_CRE_SIMPLE_COL_NAME);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasSimpleColName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_SIMPLE_COL_NAME));
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSimpleColNameValid() {
		// Same string literal rules as the other string fields; an empty field counts as valid.
		final Collection<Element> values = this.getValues(P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				if (value.asLiteral().hasDatatype()) {
					if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
						result = false;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<InvalidityReason> getSimpleColNameInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = this.getValues(P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		for (Iterator<Element> iter = values.iterator(); iter.hasNext();) {
			final Element value = iter.next();
			if (value.isLiteral()) {
				LiteralRangeViolationType type = null;
				if (value.asLiteral().hasDatatype()) {
					// The datatype must be exactly xsd:string; a value with any other datatype
					// gets WRONG_TYPE.
					if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
						type = LiteralRangeViolationType.WRONG_TYPE;
					} else if (!this.getDtMappings().isValid(value.asLiteral())) {
						type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
					}
				} else {
					type = LiteralRangeViolationType.NO_TYPE;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, type));
				}
			} else {
				reasons.add(new LiteralRangeViolation(P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
		}
		return reasons;
	}

	/** 
	 * {@inheritDoc}
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		// No properties are restricted for this bean; the returned empty set is immutable.
		Collection<URIRef> rtnValue = Collections.emptySet();
		return rtnValue;
	}

	/** 
	 * {@inheritDoc}
	 */
	public boolean isValid() {
		// Short-circuits in field order, so later checks are skipped once one fails; it is true
		// exactly when every per-field reason collector would return an empty set, since each
		// check and its collector apply the same tests.
		return isColumnTypeValid() && isColAliasValid() && isRecursiveRangeValid() && isTableAliasValid() && isColNameValid() && isConstructValid() && isIsSimpleValid() && isIsMNValid()
		&& isMapPropertyValid() && isMaxItemsValid() && isSimpleColNameValid();
	}

	/** 
	 * {@inheritDoc}
	 */
	public Validity getValidity() {
		// Gathers reasons from all eleven fields without stopping early, in the same field order
		// as isValid.
		final Validity validity = new Validity();
		for (InvalidityReason reason : getColumnTypeInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getColAliasInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getRecursiveRangeInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getTableAliasInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getColNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getConstructInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIsSimpleInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIsMNInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getMapPropertyInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getMaxItemsInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getSimpleColNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		// Returned as built, even when no reason was added.
		return validity;
	}

}
