/*
 * Exposes one RDF-backed bean as a typed set of property accessors, storing every value as a
 * triple in the model returned by getModel() and using getIdentity() as the subject in the
 * has-checks. Each property follows one pattern: a setter that clears and rewrites, a getter that
 * converts back to Java, removal and presence checks, a boolean validity test and a method listing
 * the invalidity reasons. Literal properties are checked against an XSD datatype through
 * getDtMappings(), while Domain, Column and Visibility resolve their objects into beans through
 * getSpace(). isValid and getValidity then combine the fourteen per-property checks into one
 * verdict or one report.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractNativeProperty;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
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

public class NativePropertyImpl extends AbstractNativeProperty
{


	/**
	 * Seven type URIs the bean is associated with, held in one static set shared by every
	 * instance; wrapping it as unmodifiable means a caller that changes the set returned by
	 * getAssociatedTypes gets an exception instead of altering the types of all beans.
	 */
	private final static Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] { R2bHelper.C_PM_NATIVE_PROPERTY, R2bHelper.C_PM_HAS_VISIBILITY, R2bHelper.C_PM_PROPERTY, R2bHelper.C_PM_HAS_UNIQUE, R2bHelper.C_PM_HAS_NAMESPACE, R2bHelper.C_PM_MODEL_ELEMENT, R2bHelper.C_COMMONS_HAS_NAME })));

	/**
	 * The single type reported by getOneAssociatedType; it is also one of the members of
	 * ASSOCIATED_TYPES, so the two answers agree.
	 */
	private final static URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_NATIVE_PROPERTY;

	/**
	 * Hands both the space and a given identity to the superclass, for a bean whose subject is
	 * already known.
	 */
	public NativePropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
   {
      super(pBeanSpace, pIdentity);
   }

	/**
	 * Passes only the space, leaving the superclass to decide the identity; the has-checks below
	 * still ask getIdentity() for the subject.
	 */
	public NativePropertyImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

    /**
     * Returns the shared static set itself, not a copy, so every instance hands out the same
     * object.
     */
    public Set<URIRef> getAssociatedTypes()
    {
      return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType()
    {
      return ONE_ASSOCIATED_TYPE;
    }



	    /**
	     * Clears every stored value of the predicate before adding the new typed literal, so
	     * afterwards exactly the one value written here remains; adding first and then removing
	     * would delete the new triple as well.
	     */
	    public void setRuntimeUriRef(String pRuntimeUriRef){
    	removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING) });
    }

	    /**
	     * getValue yields null when the predicate is absent, and that null is passed straight
	     * through rather than converted; otherwise the literal's lexical value goes through the
	     * datatype mappings and is cast to String.
	     */
	    public String getRuntimeUriRef(){
    	Element element = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
      return element == null ? null : (String)getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Drops every triple of this predicate at once, whatever its object kind or datatype.
     */
    public void removeRuntimeUriRef(){
      removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }

    /**
     * Matches any triple with this subject and predicate, whatever the object is, so this can be
     * true even when the stored value is not a valid string literal.
     */
    public boolean hasRuntimeUriRef(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_RUNTIME_URI_REF
      ));
    }

    /**
     * True for an empty value collection, because the loop never runs; otherwise each value must
     * be a literal, carry a datatype, have exactly xsd:string as that datatype, and pass the
     * lexical check of the datatype mappings.
     */
    public boolean isRuntimeUriRefValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        // Stops at the first failing value, since one failure already decides the answer and later
        // values need not be inspected.
        if(!result) break;
      }
      return result;
    }

    /**
     * Unlike the boolean check, this walks every value and records at most one reason per bad
     * value, so a property holding three broken literals yields up to three reasons; an empty or
     * fully valid property yields an empty set.
     */
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons(){
      // The 3 is only the initial capacity of the HashSet; the set grows as needed and collapses
      // reasons that compare equal.
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          // The checks run in a fixed order and the first failure wins: a literal typed
          // xsd:boolean gets WRONG_TYPE and its lexical form is never examined, while an untyped
          // literal gets NO_TYPE even if its text would be a valid string.
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          // A null type means all three checks passed, so nothing is recorded for this value.
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Namespace is single-valued and follows the same replace-then-add order as setRuntimeUriRef,
	 * so an earlier namespace never survives a call.
	 */
	public void setNamespace(String pNamespace){
    	removeTriples(R2bHelper.P_PM_NAMESPACE);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING) });
    }

    /**
     * Returns null when no namespace is stored, which callers can tell apart from an empty-string
     * namespace.
     */
    public String getNamespace(){
    	Element element = getValue(R2bHelper.P_PM_NAMESPACE);
      return element == null ? null : (String)getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
    }

    public void removeNamespace(){
      removeTriples(R2bHelper.P_PM_NAMESPACE);
    }

    public boolean hasNamespace(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_NAMESPACE
      ));
    }

    /**
     * Passes when there are no namespace values at all; presence is tested separately by
     * hasNamespace.
     */
    public boolean isNamespaceValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Builds one LiteralRangeViolation per offending namespace value, each naming this predicate
     * and xsd:string as the expected datatype.
     */
    public Collection<InvalidityReason> getNamespaceInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_NAMESPACE, value, XSD.STRING,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * The single-value form replaces the whole set of setter names with one, so a bean that held
	 * two names holds only this one afterwards.
	 */
	public void setJpaSetter(String pJpaSetter){
    	removeTriples(R2bHelper.P_PM_JPA_SETTER);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING) });
    }

    /**
     * Clears all stored names first and then adds each element through addJpaSetter; an empty
     * collection therefore leaves no values, and a null collection throws NullPointerException in
     * the loop after the old values have already been removed.
     */
    public void setJpaSetter(Collection<String> pJpaSetter){
    	removeJpaSetter();
      for(String setter:pJpaSetter){
        addJpaSetter(setter);
      }
    }

    /**
     * Adds without removing anything, so repeated calls accumulate values; this is the only
     * setter-family path that keeps earlier values.
     */
    public void addJpaSetter(String pJpaSetter){
      getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING) });
    }

    /**
     * Removes only the triple whose object is this string typed as xsd:string; the same text
     * stored untyped or with another datatype stays in place.
     */
    public void removeJpaSetter(String pJpaSetter){
      removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
    }

    public void removeJpaSetter(){
      removeTriples(R2bHelper.P_PM_JPA_SETTER);
    }

    /**
     * Non-literal objects are skipped silently rather than failing, and the HashSet merges
     * duplicates: stored values "setA", "setA" and a resource yield just {"setA"}, while
     * isJpaSetterValid would report false for that resource.
     */
    public Collection<String> getJpaSetter(){
      Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_SETTER);
      Collection<String> values = new HashSet<String>(literals.size());
      for(Element literal: literals){
        if(literal.isLiteral()){
          values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
        }
      }
      return values;
    }

    /**
     * Builds the full set and returns whichever element its iterator yields first; HashSet defines
     * no order, so with several values any of them may come back, and null is returned when there
     * is none.
     */
    public String getOneJpaSetter(){
      Collection<String> all = getJpaSetter();
      if(all.isEmpty()) return null;
      return all.iterator().next();
    }

    public boolean hasJpaSetter(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_JPA_SETTER
      ));
    }

    /**
     * Checks each stored value in turn, so validity covers all setter names and not only the one
     * getOneJpaSetter would pick.
     */
    public boolean isJpaSetterValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Reports every bad setter value against xsd:string; an empty property produces an empty
     * collection.
     */
    public Collection<InvalidityReason> getJpaSetterInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Uses the newTriple overload without a datatype, so the object is the given bean rather than
	 * a typed literal.
	 */
	public void setDomain(Class pDomain){
    	removeTriples(R2bHelper.P_PM_DOMAIN);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DOMAIN, pDomain) });
    }

    /**
     * Asks the superclass for values already mapped to the Class type and returns the first in
     * iteration order, or null if none are stored.
     */
    public Class getDomain(){
    	Collection values = getValues(Class.class, R2bHelper.P_PM_DOMAIN);
		return values.isEmpty() ? null : (Class)values.iterator().next();
    }

    public void removeDomain(){
      removeTriples(R2bHelper.P_PM_DOMAIN);
    }

    public boolean hasDomain(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_DOMAIN
      ));
    }

    /**
     * Each object must resolve to a bean through the space, and that bean's runtime class must be
     * assignable to Class; a null lookup or any exception counts as invalid and ends the loop.
     */
    public boolean isDomainValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
      boolean result = true;
      for(Element value:values){
        try{
          RdfBean bean = getSpace().get(value);
          if(bean != null){
            // The assignment overwrites result on every pass, but the break after it means the
            // loop only continues while result stays true.
            result = Class.class.isAssignableFrom(bean.getClass());
          } else{
            result = false;
          }
        } catch(Exception ex){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Records one ObjectPropertyRangeViolation for each object that is missing from the space,
     * fails the lookup, or resolves to a bean of the wrong class, carrying the value's model types
     * for diagnosis.
     */
    public Collection<InvalidityReason> getDomainInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
      boolean result = true;
      for(Element value:values){
        // The types are read before the try block so all three branches can report them; because
        // the call sits outside the try, an exception here reaches the caller rather than becoming
        // a violation.
        Collection<Element> types = getModel().getTypes(value);
        try{
          RdfBean bean = getSpace().get(value);
          if(bean != null){
            if(!Class.class.isAssignableFrom(bean.getClass())){
              reasons.add(new ObjectPropertyRangeViolation(
                R2bHelper.P_PM_DOMAIN, value, Class.class, types
              ));
            }
          } else{
            reasons.add(new ObjectPropertyRangeViolation(
              R2bHelper.P_PM_DOMAIN, value, Class.class, types
            ));
          }
        } catch(Exception ex){
          reasons.add(new ObjectPropertyRangeViolation(
            R2bHelper.P_PM_DOMAIN, value, Class.class, types
          ));
        }
      }
      return reasons;
    }

	/**
	 * Stores the flag as an xsd:boolean literal after clearing any previous flag, keeping the
	 * property single-valued.
	 */
	public void setUnique(Boolean pUnique){
    	removeTriples(R2bHelper.P_PM_UNIQUE);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN) });
    }

    /**
     * Returns a Boolean and not a boolean, giving three states: true, false, or null when no flag
     * is stored.
     */
    public Boolean getUnique(){
    	Element element = getValue(R2bHelper.P_PM_UNIQUE);
      return element == null ? null : (Boolean)getDtMappings().toJava(element.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeUnique(){
      removeTriples(R2bHelper.P_PM_UNIQUE);
    }

    public boolean hasUnique(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_UNIQUE
      ));
    }

    /**
     * Same literal checks as the string properties but against xsd:boolean, so a value "true"
     * typed as xsd:string fails here.
     */
    public boolean isUniqueValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Reasons name xsd:boolean as the expected datatype; the branch order again makes NO_TYPE win
     * over WRONG_TYPE, and both over a lexical check.
     */
    public Collection<InvalidityReason> getUniqueInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Single-valued string property handled exactly like RuntimeUriRef, with its own predicate.
	 */
	public void setDesignUriRef(String pDesignUriRef){
    	removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING) });
    }

    /**
     * Null when absent, otherwise the stored lexical value converted through the datatype
     * mappings.
     */
    public String getDesignUriRef(){
    	Element element = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
      return element == null ? null : (String)getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
    }

    public void removeDesignUriRef(){
      removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }

    public boolean hasDesignUriRef(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_DESIGN_URI_REF
      ));
    }

    /**
     * An absent design reference counts as valid; only stored values are examined.
     */
    public boolean isDesignUriRefValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Collects per-value reasons for the design reference, using the same three-step datatype
     * test.
     */
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Collapses any existing getter names to this single one by removing all triples of the
	 * predicate first.
	 */
	public void setJpaGetter(String pJpaGetter){
    	removeTriples(R2bHelper.P_PM_JPA_GETTER);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING) });
    }

    /**
     * Replaces all getter names with the collection's elements; an empty collection simply clears
     * the property.
     */
    public void setJpaGetter(Collection<String> pJpaGetter){
    	removeJpaGetter();
      for(String getter:pJpaGetter){
        addJpaGetter(getter);
      }
    }

    /**
     * Appends one more getter name while keeping the existing ones.
     */
    public void addJpaGetter(String pJpaGetter){
      getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING) });
    }

    /**
     * Removes only the exact string typed as xsd:string.
     */
    public void removeJpaGetter(String pJpaGetter){
      removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }

    public void removeJpaGetter(){
      removeTriples(R2bHelper.P_PM_JPA_GETTER);
    }

    /**
     * Skips non-literal objects and merges equal strings, returning a new set built on each call.
     */
    public Collection<String> getJpaGetter(){
      Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_GETTER);
      Collection<String> values = new HashSet<String>(literals.size());
      for(Element literal:literals){
        if(literal.isLiteral()){
          values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
        }
      }
      return values;
    }

    /**
     * Which name is returned among several is left to HashSet iteration order.
     */
    public String getOneJpaGetter(){
      Collection<String> all = getJpaGetter();
      if(all.isEmpty()) return null;
      return all.iterator().next();
    }

    public boolean hasJpaGetter(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_JPA_GETTER
      ));
    }

    /**
     * False as soon as one getter value is not a valid xsd:string literal.
     */
    public boolean isJpaGetterValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * One reason per invalid getter value, with none for an empty property.
     */
    public Collection<InvalidityReason> getJpaGetterInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Name is multi-valued, and this overload narrows it to exactly one value by clearing first.
	 */
	public void setName(String pName){
    	removeTriples(R2bHelper.P_COMMONS_NAME);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
    }

    /**
     * Removal runs before the loop, so passing the bean's own getName() result still works, since
     * that method returns a fresh set rather than a live view of the model.
     */
    public void setName(Collection<String> pName){
    	removeName();
      for(String name:pName){
        addName(name);
      }
    }

    public void addName(String pName){
      getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
    }

    public void removeName(String pName){
      removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName(){
      removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Converts every literal name to a String and ignores non-literal objects; the returned set
     * has no defined order.
     */
    public Collection<String> getName(){
      Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
      Collection<String> values = new HashSet<String>(literals.size());
      for(Element literal:literals){
        if(literal.isLiteral()){
          values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
        }
      }
      return values;
    }

    /**
     * Returns an arbitrary stored name, or null when getName() is empty.
     */
    public String getOneName(){
      Collection<String> all = getName();
      if(all.isEmpty()) return null;
      return all.iterator().next();
    }

    public boolean hasName(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_COMMONS_NAME
      ));
    }

    /**
     * Validates all names, not just the one getOneName returns.
     */
    public boolean isNameValid(){
      Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Reports invalid names against xsd:string, checking every value without stopping early.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_COMMONS_NAME, value, XSD.STRING,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Clears all adder names and stores this one, leaving the property single-valued until
	 * addJpaAdder is called.
	 */
	public void setJpaAdder(String pJpaAdder){
    	removeTriples(R2bHelper.P_PM_JPA_ADDER);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING) });
    }

    /**
     * Clear-then-add replacement of the whole adder list.
     */
    public void setJpaAdder(Collection<String> pJpaAdder){
    	removeJpaAdder();
      for(String adder:pJpaAdder){
        addJpaAdder(adder);
      }
    }

    public void addJpaAdder(String pJpaAdder){
      getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING) });
    }

    public void removeJpaAdder(String pJpaAdder){
      removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }

    public void removeJpaAdder(){
      removeTriples(R2bHelper.P_PM_JPA_ADDER);
    }

    /**
     * Returns the literal adder names as a new set, skipping non-literals.
     */
    public Collection<String> getJpaAdder(){
      Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_ADDER);
      Collection<String> values = new HashSet<String>(literals.size());
      for(Element literal:literals){
        if(literal.isLiteral()){
          values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
        }
      }
      return values;
    }

    /**
     * Returns null when no literal adder exists, even if hasJpaAdder is true because of a
     * non-literal object.
     */
    public String getOneJpaAdder(){
      Collection<String> all = getJpaAdder();
      if(all.isEmpty()) return null;
      return all.iterator().next();
    }

    public boolean hasJpaAdder(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_JPA_ADDER
      ));
    }

    /**
     * Shares its checks with the other string properties; only the predicate differs.
     */
    public boolean isJpaAdderValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Collects every failing adder value rather than the first.
     */
    public Collection<InvalidityReason> getJpaAdderInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Replaces any stored field names with this single one.
	 */
	public void setJpaField(String pJpaField){
    	removeTriples(R2bHelper.P_PM_JPA_FIELD);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING) });
    }

    /**
     * A null collection throws only after the existing field names are gone, so callers wanting to
     * keep old values must not pass null.
     */
    public void setJpaField(Collection<String> pJpaField){
    	removeJpaField();
      for(String field:pJpaField){
        addJpaField(field);
      }
    }

    public void addJpaField(String pJpaField){
      getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING) });
    }

    public void removeJpaField(String pJpaField){
      removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
    }

    public void removeJpaField(){
      removeTriples(R2bHelper.P_PM_JPA_FIELD);
    }

    /**
     * Literal field names converted to String; duplicates merge and non-literals are dropped.
     */
    public Collection<String> getJpaField(){
      Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_FIELD);
      Collection<String> values = new HashSet<String>(literals.size());
      for(Element literal:literals){
        if(literal.isLiteral()){
          values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
        }
      }
      return values;
    }

    public String getOneJpaField(){
      Collection<String> all = getJpaField();
      if(all.isEmpty()) return null;
      return all.iterator().next();
    }

    public boolean hasJpaField(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_JPA_FIELD
      ));
    }

    /**
     * True when there are no field names or all of them are well-formed xsd:string literals.
     */
    public boolean isJpaFieldValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Gives one reason per bad field value, chosen by the first failing check.
     */
    public Collection<InvalidityReason> getJpaFieldInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Object-valued like setDomain: the column bean is stored without a datatype after the old
	 * column triples are cleared.
	 */
	public void setColumn(Column pColumn){
    	removeTriples(R2bHelper.P_PM_COLUMN);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_COLUMN, pColumn) });
    }

    /**
     * Reads values already mapped to Column and returns the first, or null when none are stored.
     */
    public Column getColumn(){
    	Collection values = getValues(Column.class, R2bHelper.P_PM_COLUMN);
		return values.isEmpty() ? null : (Column)values.iterator().next();
    }

    public void removeColumn(){
      removeTriples(R2bHelper.P_PM_COLUMN);
    }

    public boolean hasColumn(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_COLUMN
      ));
    }

    /**
     * A column value counts only if the space resolves it to a bean whose class is assignable to
     * Column; lookup failures are swallowed and treated as invalid.
     */
    public boolean isColumnValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
      boolean result = true;
      for(Element value:values){
        try{
          RdfBean bean = getSpace().get(value);
          if(bean != null){
            result = Column.class.isAssignableFrom(bean.getClass());
          } else{
            result = false;
          }
        } catch(Exception ex){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Records an ObjectPropertyRangeViolation for each unresolvable or wrongly typed column
     * object, with its model types read before the lookup.
     */
    public Collection<InvalidityReason> getColumnInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
      boolean result = true;
      for(Element value:values){
        Collection<Element> types = getModel().getTypes(value);
        try{
          RdfBean bean = getSpace().get(value);
          if(bean != null){
            if(!Column.class.isAssignableFrom(bean.getClass())){
              reasons.add(new ObjectPropertyRangeViolation(
                R2bHelper.P_PM_COLUMN, value, Column.class, types
              ));
            }
          } else{
            reasons.add(new ObjectPropertyRangeViolation(
              R2bHelper.P_PM_COLUMN, value, Column.class, types
            ));
          }
        } catch(Exception ex){
          reasons.add(new ObjectPropertyRangeViolation(
            R2bHelper.P_PM_COLUMN, value, Column.class, types
          ));
        }
      }
      return reasons;
    }

	/**
	 * Reduces the remover names to this single value.
	 */
	public void setJpaRemover(String pJpaRemover){
    	removeTriples(R2bHelper.P_PM_JPA_REMOVER);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING) });
    }

    /**
     * Replaces every remover name with the given collection's contents, in the collection's
     * iteration order.
     */
    public void setJpaRemover(Collection<String> pJpaRemover){
    	removeJpaRemover();
      for(String remover:pJpaRemover){
        addJpaRemover(remover);
      }
    }

    public void addJpaRemover(String pJpaRemover){
      getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING) });
    }

    public void removeJpaRemover(String pJpaRemover){
      removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
    }

    public void removeJpaRemover(){
      removeTriples(R2bHelper.P_PM_JPA_REMOVER);
    }

    /**
     * Builds a new set from the literal remover values only.
     */
    public Collection<String> getJpaRemover(){
      Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_REMOVER);
      Collection<String> values = new HashSet<String>(literals.size());
      for(Element literal:literals){
        if(literal.isLiteral()){
          values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
        }
      }
      return values;
    }

    public String getOneJpaRemover(){
      Collection<String> all = getJpaRemover();
      if(all.isEmpty()) return null;
      return all.iterator().next();
    }

    public boolean hasJpaRemover(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_JPA_REMOVER
      ));
    }

    /**
     * Stops at the first remover value that fails the xsd:string checks.
     */
    public boolean isJpaRemoverValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Lists every invalid remover value against xsd:string.
     */
    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Single-valued boolean flag stored as xsd:boolean, replacing any previous value.
	 */
	public void setPersistent(Boolean pPersistent){
    	removeTriples(R2bHelper.P_PM_PERSISTENT);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN) });
    }

    /**
     * Null means no flag is stored, which is distinct from an explicit false.
     */
    public Boolean getPersistent(){
    	Element element = getValue(R2bHelper.P_PM_PERSISTENT);
      return element == null ? null : (Boolean)getDtMappings().toJava(element.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removePersistent(){
      removeTriples(R2bHelper.P_PM_PERSISTENT);
    }

    public boolean hasPersistent(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_PERSISTENT
      ));
    }

    /**
     * A string-typed or untyped flag fails, as does an xsd:boolean literal whose text the mappings
     * reject.
     */
    public boolean isPersistentValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          result = false;
        } else if(!value.asLiteral().hasDatatype()
          || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * Reasons for each bad flag value, naming xsd:boolean as the expected datatype.
     */
    public Collection<InvalidityReason> getPersistentInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
      boolean result = true;
      for(Element value:values){
        if(!value.isLiteral()){
          reasons.add(new LiteralRangeViolation(
            R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN,
            LiteralRangeViolationType.NOT_A_LITERAL
          ));
        } else{
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()){
            type = LiteralRangeViolationType.NO_TYPE;
          } else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())){
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())){
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if(type != null){
            reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, type));
          }
        }
      }
      return reasons;
    }

	/**
	 * Stores the given visibility bean as the object after clearing the old one, without a
	 * datatype.
	 */
	public void setVisibility(VisibilityEnum pVisibility){
    	removeTriples(R2bHelper.P_PM_VISIBILITY);
    	getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility) });
    }

    /**
     * Returns the first value mapped to VisibilityEnum, or null when absent.
     */
    public VisibilityEnum getVisibility(){
    	Collection values = getValues(VisibilityEnum.class, R2bHelper.P_PM_VISIBILITY);
		return values.isEmpty() ? null : (VisibilityEnum)values.iterator().next();
    }

    public void removeVisibility(){
      removeTriples(R2bHelper.P_PM_VISIBILITY);
    }

    public boolean hasVisibility(){
      return getModel().contains(MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PM_VISIBILITY
      ));
    }

    /**
     * Resolves each visibility object through the space; a missing bean, an exception or a bean
     * not assignable to VisibilityEnum makes the property invalid.
     */
    public boolean isVisibilityValid(){
      Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
      boolean result = true;
      for(Element value:values){
        try{
          RdfBean bean = getSpace().get(value);
          if(bean != null){
            result = VisibilityEnum.class.isAssignableFrom(bean.getClass());
          } else{
            result = false;
          }
        } catch(Exception ex){
          result = false;
        }
        if(!result) break;
      }
      return result;
    }

    /**
     * One violation per bad visibility object, each carrying the value's types read from the model
     * before resolution.
     */
    public Collection<InvalidityReason> getVisibilityInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
      boolean result = true;
      for(Element value:values){
        Collection<Element> types = getModel().getTypes(value);
        try{
          RdfBean bean = getSpace().get(value);
          if(bean != null){
            if(!VisibilityEnum.class.isAssignableFrom(bean.getClass())){
              reasons.add(new ObjectPropertyRangeViolation(
                R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types
              ));
            }
          } else{
            reasons.add(new ObjectPropertyRangeViolation(
              R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types
            ));
          }
        } catch(Exception ex){
          reasons.add(new ObjectPropertyRangeViolation(
            R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types
          ));
        }
      }
      return reasons;
    }

	/**
	 * Returns an immutable empty set, so this bean declares no restricted properties.
	 */
	protected Collection<URIRef> getRestrictedProperties(){
		return Collections.emptySet();
	}

	/**
	 * Short-circuits in the listed order: if RuntimeUriRef is invalid, none of the other thirteen
	 * checks run, so the cost depends on where the first failure is.
	 */
	public boolean isValid(){
    return
     isRuntimeUriRefValid()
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
    && isVisibilityValid()
    ;
  }

  /**
   * Unlike isValid, runs all fourteen reason collectors with no early exit and pours their reasons
   * into one Validity, in the same property order as isValid; what Validity does with the reasons
   * is decided by that class.
   */
  public Validity getValidity(){
    Validity validity = new Validity();
    for(InvalidityReason reason:getRuntimeUriRefInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getNamespaceInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getJpaSetterInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getDomainInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getUniqueInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getDesignUriRefInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getJpaGetterInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getNameInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getJpaAdderInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getJpaFieldInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getColumnInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getJpaRemoverInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getPersistentInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    for(InvalidityReason reason:getVisibilityInvalidityReasons()){
      validity.addInvalidityReason(reason);
    }
    return validity;
  }
}
