/*
 * Exposes a property-mapping resource in an RDF model as a Java bean. Every attribute is stored as
 * triples whose subject is getIdentity() and whose predicate is a fixed R2bHelper constant.
 * Setters replace the stored values, add and remove methods edit single values of the multi-valued
 * attributes, and getters turn stored literals back into Java values through getDtMappings(). Each
 * attribute has a boolean check that stops at its first bad value and a reasons method that
 * reports every bad value. isValid and getValidity run these per-attribute checks in the same
 * fixed order, and all state lives in the inherited model and bean space.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractProperty;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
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

/**
 * Declares no instance fields, so every read and write goes through getModel(), getSpace() and
 * getIdentity() inherited from AbstractProperty. Two instances built on the same identity and
 * model therefore see each other's changes.
 */
public class PropertyImpl extends AbstractProperty {

	/**
	 * Wrapped as unmodifiable because getAssociatedTypes hands out this one shared static set, and
	 * a caller that changed it would change it for every instance.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(
			Arrays.asList(new URIRef[] { 
					R2bHelper.C_PM_PROPERTY
					, R2bHelper.C_PM_HAS_NAMESPACE
					, R2bHelper.C_PM_HAS_UNIQUE
					, R2bHelper.C_PM_MODEL_ELEMENT
					, R2bHelper.C_COMMONS_HAS_NAME 
			})));

	/**
	 * Single representative type, picked from the five URIs in ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_PROPERTY;

	/**
	 * Binds the bean to an identity that already exists in the space, so the getters read whatever
	 * triples are already stored for that subject.
	 */
	public PropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}
	
	/**
	 * Leaves the choice of identity to the AbstractProperty constructor.
	 */
	public PropertyImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * Returns the same unmodifiable instance on every call, not a copy.
	 */
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}
	
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}


	/**
	 * Clears the predicate before adding, so this replaces rather than appends. For example, if
	 * the model held two runtime URI refs "a" and "b", calling setRuntimeUriRef("c") leaves only
	 * "c".
	 */
	@Override
	public void setRuntimeUriRef(String pRuntimeUriRef) {
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
		// The value is written as an xsd:string literal, which is exactly the datatype that
		// isRuntimeUriRefValid accepts.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING) });
	}

	/**
	 * Reads a single value through getValue and returns null when none is stored. A present
	 * literal is converted by its lexical value under XSD.STRING, not under the datatype actually
	 * attached to it.
	 */
	@Override
	public String getRuntimeUriRef() {
		Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
		return (aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
	}

	@Override
	public void removeRuntimeUriRef() {
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
	}

	/**
	 * Matches on subject and predicate with any object, so this is true even when the stored value
	 * would fail isRuntimeUriRefValid, such as an untyped literal.
	 */
	@Override
	public boolean hasRuntimeUriRef() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
	}

	/**
	 * An empty value set counts as valid, because there is no minimum. Each value must pass four
	 * checks in order: it is a literal, it has a datatype, that datatype is xsd:string, and
	 * getDtMappings() accepts its lexical form. No count limit applies, so two well-typed values
	 * still pass.
	 */
	@Override
	public boolean isRuntimeUriRefValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.STRING.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			// Inside the loop result is only ever set to false, so breaking here changes no
			// outcome; it just skips the remaining values.
			if (!result) {
				break;
			} // else value is a valid string literal
		}
		return result;
	}

	/**
	 * Goes through the same checks as isRuntimeUriRefValid but does not stop, adding one violation
	 * per bad value. The result is empty when everything is valid. The first failing check decides
	 * the type: a literal typed xsd:int gets WRONG_TYPE and is never checked lexically.
	 */
	@Override
	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				// Stays null when the literal passes all three checks, so a good value adds no
				// reason.
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Uses the same replace-by-clearing scheme as setRuntimeUriRef, applied to the namespace
	 * predicate, so at most the new value remains afterwards.
	 */
	@Override
	public void setNamespace(String pNamespace) {
		removeTriples(R2bHelper.P_PM_NAMESPACE);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING) });
	}

	/**
	 * Returns null when no namespace triple exists, and otherwise converts the stored literal's
	 * value as XSD.STRING.
	 */
	@Override
	public String getNamespace() {
		Element aux = getValue(R2bHelper.P_PM_NAMESPACE);
		return (aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
	}

	@Override
	public void removeNamespace() {
		removeTriples(R2bHelper.P_PM_NAMESPACE);
	}

	/**
	 * Only tests that some triple with this predicate exists, without judging whether its object
	 * is a valid literal.
	 */
	@Override
	public boolean hasNamespace() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
	}

	/**
	 * Has no cardinality check, so any number of xsd:string namespace literals is valid, zero
	 * included.
	 */
	@Override
	public boolean isNamespaceValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.STRING.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid string literal
		}
		return result;
	}

	/**
	 * Reports NOT_A_LITERAL, NO_TYPE, WRONG_TYPE or WRONG_LEXICAL_REPRESENTATION per offending
	 * value, checked in that order.
	 */
	@Override
	public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * The single-string form replaces all existing JPA setter values with exactly one.
	 */
	@Override
	public void setJpaSetter(String pJpaSetter) {
		removeTriples(R2bHelper.P_PM_JPA_SETTER);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING) });
	}

	/**
	 * Clears first and then adds each element, so an empty collection leaves no setter. With a
	 * null collection the clear has already happened before the for-each throws
	 * NullPointerException.
	 */
	@Override
	public void setJpaSetter(Collection<String> pJpaSetter) {
		removeJpaSetter();
		for (String aux : pJpaSetter) {
			addJpaSetter(aux);
		}
	}

	/**
	 * Appends without clearing, so repeated calls can store more than one value, and
	 * isJpaSetterValid then rejects that.
	 */
	@Override
	public void addJpaSetter(String pJpaSetter) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING) });
	}

	/**
	 * Removes only the triple whose object is this string as an xsd:string literal; other setter
	 * values stay.
	 */
	@Override
	public void removeJpaSetter(String pJpaSetter) {
		removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
	}

	@Override
	public void removeJpaSetter() {
		removeTriples(R2bHelper.P_PM_JPA_SETTER);
	}

	/**
	 * Non-literal objects are skipped silently, and the HashSet collapses equal strings and gives
	 * no defined order. When nothing is stored, the result is an empty set, never null.
	 */
	@Override
	public Collection<String> getJpaSetter() {
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_SETTER);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Returns null when no literal value exists. With several values the pick follows HashSet
	 * iteration, so which one comes back is not defined.
	 */
	@Override
	public String getOneJpaSetter() {
		Collection<String> all = getJpaSetter();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}

	@Override
	public boolean hasJpaSetter() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_SETTER));
	}

	/**
	 * Adds a count rule to the literal checks. Zero or one value is valid, and two well-typed
	 * values give size 2, so the method returns false.
	 */
	@Override
	public boolean isJpaSetterValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.STRING.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid string literal
		}
		// The count is checked only when every value already passed, since a false result cannot
		// be revived.
		if (result) {
			int aux = values.size();
			result = aux <= 1; // min. cardinality:0
		}
		return result;
	}

	/**
	 * Unlike isJpaSetterValid, the count reason is added regardless of the literal results. Three
	 * values with one untyped therefore yield one NO_TYPE violation plus InvalidCardinality(EXACT,
	 * 1, 3).
	 */
	@Override
	public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, type));
				}
			}
		}
		// The size counts all values, non-literals included, so a non-literal still raises the
		// count.
		int aux = values.size();
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_PM_JPA_SETTER, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}

	/**
	 * Stores the domain as an object reference built from the bean rather than as a typed literal,
	 * so no datatype is attached.
	 */
	@Override
	public void setDomain(Class pDomain) {
		removeTriples(R2bHelper.P_PM_DOMAIN);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DOMAIN, pDomain) });
	}

	/**
	 * Asks getValues for values typed as Class under the domain predicate. It returns whichever
	 * element that collection yields first, or null when it is empty.
	 */
	@Override
	public Class getDomain() {
		Collection values = getValues(Class.class, R2bHelper.P_PM_DOMAIN);
		return (values.isEmpty() ? null : (Class) values.iterator().next());
	}

	@Override
	public void removeDomain() {
		removeTriples(R2bHelper.P_PM_DOMAIN);
	}

	/**
	 * True for any object under the domain predicate, even one that does not resolve to a bean.
	 */
	@Override
	public boolean hasDomain() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DOMAIN));
	}

	/**
	 * Each value must resolve through getSpace().get to a non-null bean whose runtime class is
	 * assignable to Class. An exception during lookup is treated as invalid rather than passed on,
	 * and an empty value set is valid.
	 */
	@Override
	public boolean isDomainValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
		boolean result = true;
		for (Element value : values) {
			try{
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = Class.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			} 
			if (!result) {
				break;
			} // else value denotes an RDF bean of class "Class"
		}
		return result;
	}

	/**
	 * Reads the value's RDF types before the lookup, so each violation can report them even when
	 * resolving the bean fails. A wrong class, a null bean and a thrown exception all produce the
	 * same violation kind.
	 */
	@Override
	public Collection<InvalidityReason> getDomainInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try { 
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (! Class.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Replaces any stored flag with one xsd:boolean literal built from the given Boolean.
	 */
	@Override
	public void setUnique(Boolean pUnique) {
		removeTriples(R2bHelper.P_PM_UNIQUE);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN) });
	}

	/**
	 * Returns null when unset, and otherwise the Boolean that getDtMappings() produces from the
	 * literal's value under XSD.BOOLEAN.
	 */
	@Override
	public Boolean getUnique() {
		Element aux = getValue(R2bHelper.P_PM_UNIQUE);
		return (aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}

	@Override
	public void removeUnique() {
		removeTriples(R2bHelper.P_PM_UNIQUE);
	}

	@Override
	public boolean hasUnique() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
	}

	/**
	 * Uses the same four checks as the string attributes but expects xsd:boolean, and places no
	 * limit on the count.
	 */
	@Override
	public boolean isUniqueValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid boolean literal
		}
		return result;
	}

	/**
	 * A string-typed literal here is reported as WRONG_TYPE against XSD.BOOLEAN.
	 */
	@Override
	public Collection<InvalidityReason> getUniqueInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Uses the same replace-by-clearing write as the other single-literal attributes, typed as
	 * xsd:string.
	 */
	@Override
	public void setDesignUriRef(String pDesignUriRef) {
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING) });
	}

	/**
	 * Returns null when unset; only one value is read, through getValue.
	 */
	@Override
	public String getDesignUriRef() {
		Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
		return (aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
	}

	@Override
	public void removeDesignUriRef() {
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
	}

	@Override
	public boolean hasDesignUriRef() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
	}

	/**
	 * Places no count limit, so several well-typed design URI refs are still valid.
	 */
	@Override
	public boolean isDesignUriRefValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.STRING.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid string literal
		}
		return result;
	}

	/**
	 * Adds one violation per offending value and no count violation.
	 */
	@Override
	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Replaces all stored JPA getters with exactly one.
	 */
	@Override
	public void setJpaGetter(String pJpaGetter) {
		removeTriples(R2bHelper.P_PM_JPA_GETTER);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING) });
	}

	/**
	 * Clears and then adds each element, so an empty collection removes every getter.
	 */
	@Override
	public void setJpaGetter(Collection<String> pJpaGetter) {
		removeJpaGetter();
		for (String aux : pJpaGetter) {
			addJpaGetter(aux);
		}
	}

	/**
	 * Appends without clearing, so a second call leaves two values, and isJpaGetterValid then
	 * returns false.
	 */
	@Override
	public void addJpaGetter(String pJpaGetter) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING) });
	}

	/**
	 * Removes only the matching xsd:string literal and leaves the other getters in place.
	 */
	@Override
	public void removeJpaGetter(String pJpaGetter) {
		removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
	}

	@Override
	public void removeJpaGetter() {
		removeTriples(R2bHelper.P_PM_JPA_GETTER);
	}

	/**
	 * Skips non-literal objects and returns an empty set rather than null when nothing is stored.
	 */
	@Override
	public Collection<String> getJpaGetter() {
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_GETTER);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Returns null when there is no value; with several, the element comes from unordered HashSet
	 * iteration.
	 */
	@Override
	public String getOneJpaGetter() {
		Collection<String> all = getJpaGetter();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}

	@Override
	public boolean hasJpaGetter() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_GETTER));
	}

	/**
	 * Passes with zero or one valid string literal and fails with two or more.
	 */
	@Override
	public boolean isJpaGetterValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.STRING.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid string literal
		}
		if (result) {
			int aux = values.size();
			result = aux <= 1; // min. cardinality:0
		}
		return result;
	}

	/**
	 * The count violation is recorded with Cardinality.EXACT and 1 as the bound, together with the
	 * actual number of values.
	 */
	@Override
	public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, type));
				}
			}
		}
		int aux = values.size();
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_PM_JPA_GETTER, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}


	/**
	 * Replaces all names with a single xsd:string literal.
	 */
	public void setName(String pName) {
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}

	/**
	 * Clears first, so passing an empty collection leaves the bean with no name.
	 */
	public void setName(Collection<String> pName) {
		removeName();
		for (String aux : pName) {
			addName(aux);
		}
	}

	/**
	 * Appends freely; unlike the JPA accessor attributes, several names do not make the bean
	 * invalid.
	 */
	public void addName(String pName) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}

	public void removeName(String pName) {
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	/**
	 * Collects every literal name into a HashSet, dropping non-literals and equal strings.
	 */
	public Collection<String> getName() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Returns null when there is no name; otherwise it returns an element of getName() in
	 * unspecified order.
	 */
	public String getOneName() {
		Collection<String> all = getName();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}

	public boolean hasName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	/**
	 * Checks the type of each literal only, with no count rule, so zero or many names pass.
	 */
	public boolean isNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.STRING.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid string literal
		}
		return result;
	}

	/**
	 * Adds no cardinality violation, matching isNameValid.
	 */
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Replaces all stored JPA adders with exactly one.
	 */
	@Override
	public void setJpaAdder(String pJpaAdder) {
		removeTriples(R2bHelper.P_PM_JPA_ADDER);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING) });
	}

	/**
	 * Clears and then adds each element, so the result holds exactly the distinct strings given.
	 */
	@Override
	public void setJpaAdder(Collection<String> pJpaAdder) {
		removeJpaAdder();
		for (String aux : pJpaAdder) {
			addJpaAdder(aux);
		}
	}

	/**
	 * Appends without clearing, so more than one value makes isJpaAdderValid false.
	 */
	@Override
	public void addJpaAdder(String pJpaAdder) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING) });
	}

	@Override
	public void removeJpaAdder(String pJpaAdder) {
		removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
	}

	@Override
	public void removeJpaAdder() {
		removeTriples(R2bHelper.P_PM_JPA_ADDER);
	}

	/**
	 * Skips non-literal objects; the result is empty rather than null when none are stored.
	 */
	@Override
	public Collection<String> getJpaAdder() {
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_ADDER);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Returns null for none; the pick among several comes from HashSet iteration.
	 */
	@Override
	public String getOneJpaAdder() {
		Collection<String> all = getJpaAdder();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}

	@Override
	public boolean hasJpaAdder() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ADDER));
	}

	/**
	 * Accepts zero or one valid string literal and rejects two or more.
	 */
	@Override
	public boolean isJpaAdderValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.STRING.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid string literal
		}
		if (result) {
			int aux = values.size();
			result = aux <= 1; // min. cardinality:0
		}
		return result;
	}

	/**
	 * The count violation is added even when the values also carry literal violations.
	 */
	@Override
	public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, type));
				}
			}
		}
		int aux = values.size();
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_PM_JPA_ADDER, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}

	/**
	 * Replaces all stored JPA fields with exactly one.
	 */
	@Override
	public void setJpaField(String pJpaField) {
		removeTriples(R2bHelper.P_PM_JPA_FIELD);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING) });
	}

	/**
	 * An empty collection clears every field value.
	 */
	@Override
	public void setJpaField(Collection<String> pJpaField) {
		removeJpaField();
		for (String aux : pJpaField) {
			addJpaField(aux);
		}
	}

	/**
	 * Appends, so a second call makes isJpaFieldValid false.
	 */
	@Override
	public void addJpaField(String pJpaField) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING) });
	}

	@Override
	public void removeJpaField(String pJpaField) {
		removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
	}

	@Override
	public void removeJpaField() {
		removeTriples(R2bHelper.P_PM_JPA_FIELD);
	}

	/**
	 * Converts each literal under XSD.STRING and skips non-literals.
	 */
	@Override
	public Collection<String> getJpaField() {
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_FIELD);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	@Override
	public String getOneJpaField() {
		Collection<String> all = getJpaField();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}

	@Override
	public boolean hasJpaField() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_FIELD));
	}

	/**
	 * Allows at most one value, after every value passes the literal checks.
	 */
	@Override
	public boolean isJpaFieldValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.STRING.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid string literal
		}
		if (result) {
			int aux = values.size();
			result = aux <= 1; // min. cardinality:0
		}
		return result;
	}

	/**
	 * Two fields give InvalidCardinality(EXACT, 1, 2) alongside any literal violations.
	 */
	@Override
	public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, type));
				}
			}
		}
		int aux = values.size();
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_PM_JPA_FIELD, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}

	/**
	 * Stores the column as an object reference that replaces any earlier one.
	 */
	@Override
	public void setColumn(Column pColumn) {
		removeTriples(R2bHelper.P_PM_COLUMN);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_COLUMN, pColumn) });
	}

	/**
	 * Returns the first element of the values typed as Column, or null when there are none.
	 */
	@Override
	public Column getColumn() {
		Collection values = getValues(Column.class, R2bHelper.P_PM_COLUMN);
		return (values.isEmpty() ? null : (Column) values.iterator().next());
	}

	@Override
	public void removeColumn() {
		removeTriples(R2bHelper.P_PM_COLUMN);
	}

	@Override
	public boolean hasColumn() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMN));
	}

	/**
	 * Each value must resolve to a non-null bean assignable to Column, and a lookup that throws
	 * counts as invalid.
	 */
	@Override
	public boolean isColumnValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
		boolean result = true;
		for (Element value : values) {
			try{
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = Column.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			} 
			if (!result) {
				break;
			} // else value denotes an RDF bean of class "Column"
		}
		return result;
	}

	/**
	 * Reports the same violation for a wrong class, an unresolved value or a lookup exception,
	 * together with the value's RDF types.
	 */
	@Override
	public Collection<InvalidityReason> getColumnInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try { 
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (! Column.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Replaces all stored JPA removers with exactly one.
	 */
	@Override
	public void setJpaRemover(String pJpaRemover) {
		removeTriples(R2bHelper.P_PM_JPA_REMOVER);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING) });
	}

	/**
	 * Clears and then adds, so an empty collection leaves no remover.
	 */
	@Override
	public void setJpaRemover(Collection<String> pJpaRemover) {
		removeJpaRemover();
		for (String aux : pJpaRemover) {
			addJpaRemover(aux);
		}
	}

	/**
	 * Appends without clearing; two removers make isJpaRemoverValid false.
	 */
	@Override
	public void addJpaRemover(String pJpaRemover) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING) });
	}

	@Override
	public void removeJpaRemover(String pJpaRemover) {
		removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
	}

	@Override
	public void removeJpaRemover() {
		removeTriples(R2bHelper.P_PM_JPA_REMOVER);
	}

	/**
	 * Skips non-literal objects and returns an empty set when none are stored.
	 */
	@Override
	public Collection<String> getJpaRemover() {
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_REMOVER);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	@Override
	public String getOneJpaRemover() {
		Collection<String> all = getJpaRemover();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}

	@Override
	public boolean hasJpaRemover() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
	}

	/**
	 * Passes with zero or one valid string literal and fails with two or more.
	 */
	@Override
	public boolean isJpaRemoverValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.STRING.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid string literal
		}
		if (result) {
			int aux = values.size();
			result = aux <= 1; // min. cardinality:0
		}
		return result;
	}

	/**
	 * Combines the per-value literal violations with one count violation when more than one value
	 * exists.
	 */
	@Override
	public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, type));
				}
			}
		}
		int aux = values.size();
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_PM_JPA_REMOVER, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}

	/**
	 * Replaces any stored flag with one xsd:boolean literal.
	 */
	@Override
	public void setPersistent(Boolean pPersistent) {
		removeTriples(R2bHelper.P_PM_PERSISTENT);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN) });
	}

	/**
	 * Returns null when unset rather than defaulting to false.
	 */
	@Override
	public Boolean getPersistent() {
		Element aux = getValue(R2bHelper.P_PM_PERSISTENT);
		return (aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}

	@Override
	public void removePersistent() {
		removeTriples(R2bHelper.P_PM_PERSISTENT);
	}

	@Override
	public boolean hasPersistent() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
	}

	/**
	 * Expects xsd:boolean and places no count limit.
	 */
	@Override
	public boolean isPersistentValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || 
					!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
					! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			} // else value is a valid boolean literal
		}
		return result;
	}

	/**
	 * A non-boolean datatype is reported as WRONG_TYPE, and a boolean-typed literal whose form
	 * getDtMappings() rejects as WRONG_LEXICAL_REPRESENTATION.
	 */
	@Override
	public Collection<InvalidityReason> getPersistentInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, type));
				}
			}
		}
		return reasons;
	}
	
	/**
	 * Lists the five JPA accessor predicates, which are exactly the attributes whose checks here
	 * allow at most one value.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(new URIRef[] {
		 R2bHelper.P_PM_JPA_REMOVER
		,R2bHelper.P_PM_JPA_ADDER
		,R2bHelper.P_PM_JPA_FIELD
		,R2bHelper.P_PM_JPA_SETTER				
		,R2bHelper.P_PM_JPA_GETTER								
	});

	protected Collection<URIRef> getRestrictedProperties() {
		return RESTRICTED_PROPERTIES;
	}

	/**
	 * The && chain stops at the first invalid attribute, so later checks, including the bean
	 * lookups for domain and column, are skipped. The order matches getValidity.
	 */
	public boolean isValid() {
		return isRuntimeUriRefValid() 
				&& isNamespaceValid() 
				&& isJpaSetterValid() 
				&& isDomainValid() 
				&& isUniqueValid() 
				&& isDesignUriRefValid() 
				&& isJpaGetterValid() 
				&& isNameValid() 
				&& isJpaAdderValid() 
				&& isJpaFieldValid() 
				&& isColumnValid() 
				&& isJpaRemoverValid() 
				&& isPersistentValid() 
;
	}

	/**
	 * Runs every reasons method with no short-circuit, so all lookups happen even after a failure.
	 * When each one returns an empty collection, no reason is added to the new Validity.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();
		for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getNamespaceInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getJpaSetterInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getDomainInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getUniqueInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getDesignUriRefInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getJpaGetterInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getJpaAdderInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getJpaFieldInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getColumnInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getJpaRemoverInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		for (InvalidityReason reason : getPersistentInvalidityReasons()) {
			validity.addInvalidityReason(reason);			
		}
		return validity;
	}
}
