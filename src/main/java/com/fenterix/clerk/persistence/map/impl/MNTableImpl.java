/*
 * Stores a table bean as RDF triples whose subject is the bean's identity in the shared model, and
 * every getter, setter and check reads or writes those triples. The name is a multi-valued string
 * literal. Columns and visibility are object references that are resolved to other beans through
 * the bean space. Each setter removes every triple for its property before adding the new one. For
 * each property, an isXValid method stops at the first bad value, while the matching reasons
 * method collects all of them; isValid and getValidity combine the three properties in the same
 * order.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractMNTable;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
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
import java.util.Set;

public class MNTableImpl extends AbstractMNTable {
	
	/**
	 * Type URIs returned by getAssociatedTypes: the MN table type plus the named, table and native
	 * table types. The set is wrapped unmodifiable so callers cannot change this shared static
	 * set.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[]{R2bHelper.C_PM_MN_TABLE, R2bHelper.C_COMMONS_HAS_NAME, R2bHelper.C_PM_TABLE, R2bHelper.C_PM_NATIVE_TABLE})));
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_MN_TABLE;

	public MNTableImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public MNTableImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	/**
	 * Replaces every existing name with one xsd:string literal, whereas addName keeps the old
	 * names alongside the new one.
	 */
	public void setName(String pName) {
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}

	/**
	 * Clears all names before adding each element, so an empty collection leaves the bean with no
	 * name at all.
	 */
	public void setName(Collection<String> pName) {
		removeName();
		for ( String aux : pName ) {
			addName(aux);
		}
	}

	public void addName(String pName) {
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}

	/**
	 * Removes only the triple whose literal equals pName with the xsd:string datatype, and other
	 * names stay.
	 */
	public void removeName(String pName) {
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	/**
	 * Skips non-literal values without error and converts each literal to a String through the
	 * datatype mappings. Results go into a HashSet, so equal names collapse and their order is not
	 * kept.
	 */
	public Collection<String> getName() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());
		for ( Element literal : literals ) {
			if ( literal.isLiteral() ) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Returns null when there is no name. With several names, the one returned depends on HashSet
	 * iteration order, so names "a" and "b" may yield either.
	 */
	public String getOneName() {
		Collection<String> all = getName();
		if ( all.isEmpty() ) {
			return null;
		} else {
			return all.iterator().next();
		}
	}

	/**
	 * Only checks that some triple with this subject and the name property exists, whatever its
	 * object. It can therefore be true while getName is empty, if every value is a non-literal.
	 */
	public boolean hasName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	/**
	 * Each value must be a literal typed xsd:string whose lexical form the datatype mappings
	 * accept, and the loop stops at the first failure. No count is checked, so zero names or
	 * several names are both valid here.
	 */
	public boolean isNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for ( Element value : values ) {
			if ( !value.isLiteral() ) {
				result = false;
			} else if ( !value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()) ) {
				result = false;
			}
			if ( !result ) {
				break;
			}
		}
		return result;
	}

	/**
	 * Unlike isNameValid, keeps going after a failure and records one LiteralRangeViolation per
	 * bad value. Resources get NOT_A_LITERAL; literals are tested for NO_TYPE, then WRONG_TYPE,
	 * then WRONG_LEXICAL_REPRESENTATION, and only the first failing test is reported, so each
	 * value yields at most one reason.
	 */
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for ( Element value : values ) {
			if ( !value.isLiteral() ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() ) {
				type = LiteralRangeViolationType.NO_TYPE;
			} else if ( !XSD.STRING.equals(value.asLiteral().getDatatype()) ) {
				type = LiteralRangeViolationType.WRONG_TYPE;
			} else if ( !getDtMappings().isValid(value.asLiteral()) ) {
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if ( type != null ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
			}
		}
		return reasons;
	}

	@Override
	public void setColumns(ListColumns pColumns) {
		// Drops any previous column reference before adding the new one, so after this call the
		// property holds only pColumns.
		removeTriples(R2bHelper.P_PM_COLUMNS);
		getModel().add(newTriple(R2bHelper.P_PM_COLUMNS, pColumns));
	}

	@Override
	public ListColumns getColumns() {
		// Asks for values mapped to ListColumns beans and returns the first one the lookup yields,
		// or null when the property is absent.
		Collection values = getValues( ListColumns.class, R2bHelper.P_PM_COLUMNS);
		return values.isEmpty() ? null : (ListColumns)values.iterator().next();
	}

	@Override
	public void removeColumns() {
		removeTriples(R2bHelper.P_PM_COLUMNS);
	}

	@Override
	public boolean hasColumns() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMNS));
	}

	/**
	 * A value is valid only if the bean space resolves it to a bean whose class is ListColumns or
	 * a subtype of it. An unresolved value or any exception from the lookup makes the result
	 * false, and an absent property counts as valid.
	 */
	@Override
	public boolean isColumnsValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
		boolean result = true;
		for ( Element value : values ) {
			try {
				RdfBean aux = getSpace().get(value);
				if ( aux != null ) {
					result = ListColumns.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}

			if ( !result ) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getColumnsInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
		boolean result = true;
		for ( Element value : values ) {
			// Types are read before the lookup, so every reason carries the value's declared types
			// even when resolution throws.
			Collection<Element> types = getModel().getTypes(value);

			try {
				RdfBean aux = getSpace().get(value);
				if ( aux != null ) {
					if ( !ListColumns.class.isAssignableFrom(aux.getClass()) ) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
			}
		}
		return reasons;
	}

	@Override
	public void setVisibility(VisibilityEnum pVisibility) {
		removeTriples(R2bHelper.P_PM_VISIBILITY);
		getModel().add(newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility));
	}

	@Override
	public VisibilityEnum getVisibility() {
		// Returns the first value the lookup maps to a VisibilityEnum bean, or null when the
		// property is absent.
		Collection values = getValues( VisibilityEnum.class, R2bHelper.P_PM_VISIBILITY);
		return values.isEmpty() ? null : (VisibilityEnum)values.iterator().next();
	}

	@Override
	public void removeVisibility() {
		removeTriples(R2bHelper.P_PM_VISIBILITY);
	}

	@Override
	public boolean hasVisibility() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_VISIBILITY));
	}

	@Override
	public boolean isVisibilityValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
		boolean result = true;
		for ( Element value : values ) {
			try {
				RdfBean aux = getSpace().get(value);
				if ( aux != null ) {
					result = VisibilityEnum.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}

			if ( !result ) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getVisibilityInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
		boolean result = true;
		for ( Element value : values ) {
			Collection<Element> types = getModel().getTypes(value);

			try {
				RdfBean aux = getSpace().get(value);
				if ( aux != null ) {
					if ( !VisibilityEnum.class.isAssignableFrom(aux.getClass()) ) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Names no restricted properties, unlike ModelElementImpl, which lists the name property.
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		return Collections.emptySet();
	}

	/**
	 * Short-circuits, so once name validation fails, columns and visibility are not examined.
	 */
	public boolean isValid() {
		return isNameValid() && isColumnsValid() && isVisibilityValid();
	}

	/**
	 * Gathers reasons from all three properties without stopping, in the order name, columns,
	 * visibility, so a bean that fails in several places reports each failure.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();
		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getColumnsInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getVisibilityInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}

}
