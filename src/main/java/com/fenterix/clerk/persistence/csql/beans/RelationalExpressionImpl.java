/*
 * Typed bean view of a relational expression node whose values live as triples in a model, each
 * accessor reading or writing one property on this bean's identity. The two flags, ignoreTilde and
 * ignoreCase, are xsd:boolean literal properties with set, add, remove and get variants.
 * firstArgument, secondArgument and expressionOperation are object properties whose values are
 * checked by resolving them through the bean space. Every property has a quick boolean check that
 * stops at the first problem and a reasons method that gathers every problem; isValid chains the
 * quick checks and getValidity merges all the reasons.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractRelationalExpression;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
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

import static com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.*;
import static com.fenterix.sw.elements.MutablePattern.newSP;

public class RelationalExpressionImpl extends AbstractRelationalExpression {

	//---------------------------------------
	// Constants defining associated types
	//--------------------------------------- 

	private static final Set<URIRef> ASSOCIATED_TYPES =  Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(C_CSQL_RELATIONAL_EXPRESSION)));

	/**
	 * Only member of ASSOCIATED_TYPES, so getOneAssociatedType and getAssociatedTypes always
	 * agree.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = C_CSQL_RELATIONAL_EXPRESSION;


	//---------------------------------------
	// Constructors/Initializers
	//---------------------------------------

	public RelationalExpressionImpl( RdfBeanSpace pBeanSpace, Element pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Variant that receives no identity element; how one is assigned is left to the superclass.
	 */
	public RelationalExpressionImpl( RdfBeanSpace pBeanSpace)
	{
		super(pBeanSpace);
	}


	//---------------------------------------
	// Helper methods
	//---------------------------------------

	/** {@inheritDoc} */
	public Set<URIRef> getAssociatedTypes()
	{
		// Returns the same unmodifiable set on every call, shared by all instances, so callers
		// cannot add types to it.
		return ASSOCIATED_TYPES;	
	}

	/** {@inheritDoc} */
	public URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
	}

	//---------------------------------------
	// Methods defined per property bean
	//---------------------------------------


	//--- Methods generated out of property <ignoreTilde> ---

	/** {@inheritDoc} */
	public void setIgnoreTilde(Boolean pIgnoreTilde)
	{
		// Removal runs before the add, so this setter replaces all existing ignoreTilde values
		// with the one given; addIgnoreTilde skips the removal and can leave several values, which
		// isIgnoreTildeValid then rejects.
		removeTriples(P_CSQL_IGNORE_TILDE);
		getModel().add(newTriple(P_CSQL_IGNORE_TILDE, pIgnoreTilde, XSD.BOOLEAN)); 
	}

	/** {@inheritDoc} */
	public void setIgnoreTilde(Collection<Boolean> pIgnoreTilde)
	{
		// Old values are cleared first, so an empty collection leaves the property with no values
		// at all.
		removeIgnoreTilde();
		for (Boolean aux : pIgnoreTilde) addIgnoreTilde(aux);
	}

	/** {@inheritDoc} */
	public void addIgnoreTilde(Boolean pIgnoreTilde)
	{
		getModel().add(newTriple(P_CSQL_IGNORE_TILDE, pIgnoreTilde, XSD.BOOLEAN)); 
	}

	/** {@inheritDoc} */
	public void removeIgnoreTilde(Boolean pIgnoreTilde)
	{
		// Removes only the triple whose literal matches this value typed as xsd:boolean; other
		// values stay.
		removeTriple(P_CSQL_IGNORE_TILDE, pIgnoreTilde, XSD.BOOLEAN); 
	}

	/** {@inheritDoc} */
	public void removeIgnoreTilde()
	{
		removeTriples(P_CSQL_IGNORE_TILDE);
	}

	/** {@inheritDoc} */
	public Collection<Boolean> getIgnoreTilde()
	{
		// Results go into a HashSet, so literals that convert to the same Boolean collapse into
		// one entry, and values that are not literals are skipped rather than reported.
		Collection<Element> literals = getValues(P_CSQL_IGNORE_TILDE);
		Collection<Boolean> values = new HashSet<Boolean>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				// Conversion uses xsd:boolean as the target datatype rather than the literal's own
				// datatype, and the cast expects the mapping to return a Boolean.
				values.add((Boolean) getDtMappings().toJava(literal.asLiteral().getValue(),XSD.BOOLEAN));
			}
		}
		return values;
	}

	/** {@inheritDoc} */
	public Boolean getOneIgnoreTilde()
	{
		// With several values the one returned depends on HashSet iteration order, not insertion
		// order; with no values the result is null.
		Collection<Boolean> all = getIgnoreTilde();
		if (all.isEmpty()) return null;
		else return all.iterator().next();
	}

	/** {@inheritDoc} */
	public boolean hasIgnoreTilde()
	{
		// Matches any triple with this subject and property, so a non-literal or malformed value
		// still counts as present even though getIgnoreTilde leaves it out.
		return getModel().contains(newSP(getIdentity(), P_CSQL_IGNORE_TILDE));
	}

	/** {@inheritDoc} */
	public boolean isIgnoreTildeValid()
	{
		Collection<Element> values = getValues(P_CSQL_IGNORE_TILDE);
		boolean result = true;
		for (Element value : values) {
			// Tests in order: the value must be a literal, must carry a datatype, that datatype
			// must be xsd:boolean, and the mappings must accept it; the first value failing any
			// test ends the loop.
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) break;
		}
		// The count is checked only if every value passed, and it allows zero or one value: two
		// well-formed literals give size 2 and so false, while no values at all is valid.
		if (result) {
			int aux = values.size();
			result = aux <= 1;
		}
		return result;
	}

	/** {@inheritDoc} */
	public Collection<InvalidityReason> getIgnoreTildeInvalidityReasons()
	{
		// Unlike isIgnoreTildeValid this never stops early: every value is inspected, and each
		// value adds at most one literal reason, picked by its first failing test.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_CSQL_IGNORE_TILDE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_CSQL_IGNORE_TILDE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				// A literal with no datatype is reported as NO_TYPE and never reaches the type or
				// lexical checks, so each value gets exactly one cause.
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CSQL_IGNORE_TILDE, value, XSD.BOOLEAN, type));
				}
			}
		}
		// The reason names an exact count of 1 but is raised only above one value; three values
		// record expected 1 and actual 3, and an absent value adds no reason.
		int aux = values.size();
		if (aux > 1) {
			reasons.add(new InvalidCardinality(P_CSQL_IGNORE_TILDE, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}

	//--- Methods generated out of property <firstArgument> ---

	/** {@inheritDoc} */
	public void setFirstArgument(ModelElement pFirstArgument)
	{
		// Removal first, so the property ends with a single reference to the given bean.
		removeTriples(P_CSQL_FIRST_ARGUMENT);
		getModel().add(newTriple(P_CSQL_FIRST_ARGUMENT, pFirstArgument)); 
	}

	/** {@inheritDoc} */
	public ModelElement getFirstArgument()
	{
		// When several values exist only the first one getValues yields is returned; none gives
		// null.
		Collection values = getValues(ModelElement.class, P_CSQL_FIRST_ARGUMENT);
		return (values.isEmpty()) ? null : (ModelElement) values.iterator().next();
	}

	/** {@inheritDoc} */
	public void removeFirstArgument()
	{
		removeTriples(P_CSQL_FIRST_ARGUMENT);
	}

	/** {@inheritDoc} */
	public boolean hasFirstArgument()
	{
		return getModel().contains(newSP(getIdentity(), P_CSQL_FIRST_ARGUMENT));
	}

	/** {@inheritDoc} */
	public boolean isFirstArgumentValid()
	{
		// No cardinality limit applies: every value must resolve through the bean space to a bean
		// whose class is ModelElement or a subtype. A null lookup or any exception counts as
		// invalid and ends the loop, and an empty property stays valid.
		Collection<Element> values = getValues(P_CSQL_FIRST_ARGUMENT);
		boolean result = true;
		for (Element value : values) {
			try { 
				RdfBean aux = getSpace().get(value);
				if (aux != null) result = ModelElement.class.isAssignableFrom(aux.getClass()); 
				else result = false;
			} catch (Exception ex) { result = false; }
			if (!result) break;
		}
		return result;
	}

	/** {@inheritDoc} */
	public Collection<InvalidityReason> getFirstArgumentInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_CSQL_FIRST_ARGUMENT);
		boolean result = true;
		for (Element value : values) {
			// Types are read before the lookup so that each reason can record them even when the
			// lookup throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				// Wrong class, no bean and a thrown exception all add the same kind of reason, so
				// the reason type alone does not tell these cases apart.
				if (aux != null) {
					if (!ModelElement.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(P_CSQL_FIRST_ARGUMENT, value, ModelElement.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_CSQL_FIRST_ARGUMENT, value, ModelElement.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(P_CSQL_FIRST_ARGUMENT, value, ModelElement.class, types));
			}
		}
		return reasons;
	}

	//--- Methods generated out of property <ignoreCase> ---

	/** {@inheritDoc} */
	public void setIgnoreCase(Boolean pIgnoreCase)
	{
		// Same replace-then-add order as setIgnoreTilde, applied to ignoreCase.
		removeTriples(P_CSQL_IGNORE_CASE);
		getModel().add(newTriple(P_CSQL_IGNORE_CASE, pIgnoreCase, XSD.BOOLEAN)); 
	}

	/** {@inheritDoc} */
	public void setIgnoreCase(Collection<Boolean> pIgnoreCase)
	{
		removeIgnoreCase();
		for (Boolean aux : pIgnoreCase) addIgnoreCase(aux);
	}

	/** {@inheritDoc} */
	public void addIgnoreCase(Boolean pIgnoreCase)
	{
		getModel().add(newTriple(P_CSQL_IGNORE_CASE, pIgnoreCase, XSD.BOOLEAN)); 
	}

	/** {@inheritDoc} */
	public void removeIgnoreCase(Boolean pIgnoreCase)
	{
		removeTriple(P_CSQL_IGNORE_CASE, pIgnoreCase, XSD.BOOLEAN); 
	}

	/** {@inheritDoc} */
	public void removeIgnoreCase()
	{
		removeTriples(P_CSQL_IGNORE_CASE);
	}

	/** {@inheritDoc} */
	public Collection<Boolean> getIgnoreCase()
	{
		// Same conversion as getIgnoreTilde: equal Booleans collapse into one entry and
		// non-literals are skipped.
		Collection<Element> literals = getValues(P_CSQL_IGNORE_CASE);
		Collection<Boolean> values = new HashSet<Boolean>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((Boolean) getDtMappings().toJava(literal.asLiteral().getValue(),XSD.BOOLEAN));
			}
		}
		return values;
	}

	/** {@inheritDoc} */
	public Boolean getOneIgnoreCase()
	{
		Collection<Boolean> all = getIgnoreCase();
		if (all.isEmpty()) return null;
		else return all.iterator().next();
	}

	/** {@inheritDoc} */
	public boolean hasIgnoreCase()
	{
		return getModel().contains(newSP(getIdentity(), P_CSQL_IGNORE_CASE));
	}

	/** {@inheritDoc} */
	public boolean isIgnoreCaseValid()
	{
		// Mirrors isIgnoreTildeValid: every value must be a well-formed xsd:boolean literal, and
		// at most one may exist.
		Collection<Element> values = getValues(P_CSQL_IGNORE_CASE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) break;
		}
		if (result) {
			int aux = values.size();
			result = aux <= 1;
		}
		return result;
	}

	/** {@inheritDoc} */
	public Collection<InvalidityReason> getIgnoreCaseInvalidityReasons()
	{
		// Mirrors getIgnoreTildeInvalidityReasons for ignoreCase, including the exact-one
		// cardinality reason raised only above one value.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_CSQL_IGNORE_CASE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_CSQL_IGNORE_CASE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(P_CSQL_IGNORE_CASE, value, XSD.BOOLEAN, type));
				}
			}
		}
		int aux = values.size();
		if (aux > 1) {
			reasons.add(new InvalidCardinality(P_CSQL_IGNORE_CASE, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}

	//--- Methods generated out of property <secondArgument> ---

	/** {@inheritDoc} */
	public void setSecondArgument(SecondArgument pSecondArgument)
	{
		// Removal first, so any earlier second argument is replaced by this one.
		removeTriples(P_CSQL_SECOND_ARGUMENT);
		getModel().add(newTriple(P_CSQL_SECOND_ARGUMENT, pSecondArgument)); 
	}

	/** {@inheritDoc} */
	public SecondArgument getSecondArgument()
	{
		// Only the first resolved SecondArgument is returned, or null when none is present.
		Collection values = getValues(SecondArgument.class, P_CSQL_SECOND_ARGUMENT);
		return (values.isEmpty()) ? null : (SecondArgument) values.iterator().next();
	}

	/** {@inheritDoc} */
	public void removeSecondArgument()
	{
		removeTriples(P_CSQL_SECOND_ARGUMENT);
	}

	/** {@inheritDoc} */
	public boolean hasSecondArgument()
	{
		return getModel().contains(newSP(getIdentity(), P_CSQL_SECOND_ARGUMENT));
	}

	/** {@inheritDoc} */
	public boolean isSecondArgumentValid()
	{
		// Valid only when every value resolves to a bean assignable to SecondArgument; a missing
		// bean or a lookup exception fails, and an empty property passes.
		Collection<Element> values = getValues(P_CSQL_SECOND_ARGUMENT);
		boolean result = true;
		for (Element value : values) {
			try { 
				RdfBean aux = getSpace().get(value);
				if (aux != null) result = SecondArgument.class.isAssignableFrom(aux.getClass()); 
				else result = false;
			} catch (Exception ex) { result = false; }
			if (!result) break;
		}
		return result;
	}

	/** {@inheritDoc} */
	public Collection<InvalidityReason> getSecondArgumentInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_CSQL_SECOND_ARGUMENT);
		boolean result = true;
		for (Element value : values) {
			// Read outside the try so the reason can carry the node's types even when resolution
			// throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!SecondArgument.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(P_CSQL_SECOND_ARGUMENT, value, SecondArgument.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_CSQL_SECOND_ARGUMENT, value, SecondArgument.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(P_CSQL_SECOND_ARGUMENT, value, SecondArgument.class, types));
			}
		}
		return reasons;
	}

	//--- Methods generated out of property <expressionOperation> ---

	/** {@inheritDoc} */
	public void setExpressionOperation(ExpressionOperationEnum pExpressionOperation)
	{
		// Stored with the two-argument newTriple like the other object properties, not as a typed
		// literal.
		removeTriples(P_CSQL_EXPRESSION_OPERATION);
		getModel().add(newTriple(P_CSQL_EXPRESSION_OPERATION, pExpressionOperation)); 
	}

	/** {@inheritDoc} */
	public ExpressionOperationEnum getExpressionOperation()
	{
		Collection values = getValues(ExpressionOperationEnum.class, P_CSQL_EXPRESSION_OPERATION);
		return (values.isEmpty()) ? null : (ExpressionOperationEnum) values.iterator().next();
	}

	/** {@inheritDoc} */
	public void removeExpressionOperation()
	{
		removeTriples(P_CSQL_EXPRESSION_OPERATION);
	}

	/** {@inheritDoc} */
	public boolean hasExpressionOperation()
	{
		return getModel().contains(newSP(getIdentity(), P_CSQL_EXPRESSION_OPERATION));
	}

	/** {@inheritDoc} */
	public boolean isExpressionOperationValid()
	{
		// Passes only when each value resolves to a bean whose class is assignable to
		// ExpressionOperationEnum; no cardinality limit is checked.
		Collection<Element> values = getValues(P_CSQL_EXPRESSION_OPERATION);
		boolean result = true;
		for (Element value : values) {
			try { 
				RdfBean aux = getSpace().get(value);
				if (aux != null) result = ExpressionOperationEnum.class.isAssignableFrom(aux.getClass()); 
				else result = false;
			} catch (Exception ex) { result = false; }
			if (!result) break;
		}
		return result;
	}

	/** {@inheritDoc} */
	public Collection<InvalidityReason> getExpressionOperationInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_CSQL_EXPRESSION_OPERATION);
		boolean result = true;
		for (Element value : values) {
			// Types are captured before the lookup, as for the other object properties.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!ExpressionOperationEnum.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(P_CSQL_EXPRESSION_OPERATION, value, ExpressionOperationEnum.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_CSQL_EXPRESSION_OPERATION, value, ExpressionOperationEnum.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(P_CSQL_EXPRESSION_OPERATION, value, ExpressionOperationEnum.class, types));
			}
		}
		return reasons;
	}

	//---------------------------------------
	// Validity related methods
	//---------------------------------------

	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(P_CSQL_IGNORE_CASE, P_CSQL_IGNORE_TILDE);

	/** {@inheritDoc} */
	protected Collection<URIRef> getRestrictedProperties()
	{
		// The two boolean properties, the only ones here whose checks include an at-most-one
		// limit.
		return RESTRICTED_PROPERTIES;
	}

	/** {@inheritDoc} */
	public boolean isValid()
	{
		// Short-circuits in property order, so once one check fails the later ones, bean-space
		// lookups included, never run; getValidity reports every problem.
		return isIgnoreTildeValid() && 
		isFirstArgumentValid() && 
		isIgnoreCaseValid() && 
		isSecondArgumentValid() && 
		isExpressionOperationValid();
	}

	/** {@inheritDoc} */
	public Validity getValidity()
	{
		// Builds a new Validity on each call from the reasons of all five properties, in the same
		// order as isValid; it gains no reasons exactly when isValid returns true.
		Validity validity = new Validity();
		for (InvalidityReason reason : getIgnoreTildeInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getFirstArgumentInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIgnoreCaseInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getSecondArgumentInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getExpressionOperationInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}
}
