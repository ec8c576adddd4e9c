/*
 * Maps the pm:persistent property of a pm:HasPersistent resource to a Java Boolean stored as an
 * xsd:boolean literal on the bean's identity. Writing removes all prior values and adds one,
 * reading converts the stored literal back through the datatype mappings. The two validity methods
 * share the same literal, datatype and lexical tests, and isValid and getValidity forward to them,
 * so isValid is true exactly when getPersistentInvalidityReasons is empty.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractHasPersistent;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Domain specific RdfBean's implementation.
 *
 *
 */
public class HasPersistentImpl extends AbstractHasPersistent {

  /**
   * Unmodifiable one-element set holding the pm:HasPersistent class, shared by all instances.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES =
    Collections.unmodifiableSet(
          new HashSet<URIRef>(
                  Arrays.asList(new URIRef[]{R2bHelper.C_PM_HAS_PERSISTENT})));

  /**
   * Same class constant as the sole member of ASSOCIATED_TYPES.
   */
  private static final URIRef ONE_ASSOCIATED_TYPE =
                                                R2bHelper.C_PM_HAS_PERSISTENT;

  public HasPersistentImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
  {
    super(pBeanSpace, pIdentity);
  }


  public HasPersistentImpl(RdfBeanSpace pBeanSpace)
  {
    super(pBeanSpace);
  }

  public Set<URIRef> getAssociatedTypes()
  {
    return ASSOCIATED_TYPES;
  }

  public URIRef getOneAssociatedType()
  {
    return ONE_ASSOCIATED_TYPE;
  }

  @Override
  public void setPersistent(Boolean pPersistent) {
    // Clearing the existing pm:persistent triples before adding keeps the property single-valued
    // after each call; skipping it would accumulate one value per call.
    this.removeTriples(R2bHelper.P_PM_PERSISTENT);
    // Stores the Boolean as an xsd:boolean literal, the only datatype the validity checks accept.
    this.getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN)});
  }

  @Override
  public Boolean getPersistent() {
    Element aux = this.getValue(R2bHelper.P_PM_PERSISTENT);
    // Returns null when nothing is stored, otherwise converts the literal's value as xsd:boolean
    // and casts it to Boolean.
    return aux == null ? null : (Boolean) this.getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
  }

  @Override
  public void removePersistent() {
    this.removeTriples(R2bHelper.P_PM_PERSISTENT);
  }

  @Override
  public boolean hasPersistent() {
    // True whenever any pm:persistent triple exists for this identity, regardless of whether its
    // object passes validation.
    return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_PERSISTENT));
  }

  @Override
  public boolean isPersistentValid() {
    // A value fails when it is not a literal, lacks a datatype, carries a datatype other than
    // xsd:boolean, or is rejected by the datatype mappings; an empty value collection yields true.
    Collection<Element> values = this.getValues(R2bHelper.P_PM_PERSISTENT);
    boolean result = true;

    Iterator<Element> i_et = values.iterator();
    while (i_et.hasNext()) {
      Element value = i_et.next();
      if (!value.isLiteral()) {
        result = false;
      }
      else {
        if (!(value.asLiteral().hasDatatype() && XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))) {
          result = false;
        }
        else {
          if (!(this.getDtMappings().isValid(value.asLiteral()))) {
            result = false;
          }
        }
      }
      if (!result) {
        // The first failure settles the answer, so iteration ends there.
        break;
      }
    }

    return result;
  }

  @Override
  public Collection<InvalidityReason> getPersistentInvalidityReasons() {
    // Visits every value without stopping early and adds at most one violation per failing value,
    // whereas isPersistentValid only reports the first failure.
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_PM_PERSISTENT);
    boolean result = true;

    Iterator<Element> i_et = values.iterator();
    while (i_et.hasNext()) {
      Element value = i_et.next();
      if (!value.isLiteral()) {
        // A non-literal object, such as a URI, is recorded as NOT_A_LITERAL with xsd:boolean as
        // the expected range.
        reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT,
                                                                    value,
                                                                    XSD.BOOLEAN,
                                                                    LiteralRangeViolationType.NOT_A_LITERAL));
      }
      else {
        LiteralRangeViolationType aux = null;
        // Only the first failing test sets the violation type; a plain literal "true" with no
        // datatype, for example, is reported as NO_TYPE and is not tested further.
        if (!(value.asLiteral().hasDatatype())) {
          aux = LiteralRangeViolationType.NO_TYPE;
        }
        else {
          if (!(XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))) {
            aux = LiteralRangeViolationType.WRONG_TYPE;
          }
          else {
            if (!(this.getDtMappings().isValid(value.asLiteral()))) {
              aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
          }
        }
        // A null type here means the value passed all three literal tests and needs no reason.
        if (aux != null) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT,
                                                                       value,
                                                                       XSD.BOOLEAN,
                                                                       aux));
        }
      }
    }

    return reasons;
  }

  protected Collection<URIRef> getRestrictedProperties() {
    // This class restricts no properties, so the collection is empty.
    return Collections.emptySet();
  }
  
  public boolean isValid() {
    // The bean counts as valid whenever its pm:persistent values are.
    return this.isPersistentValid();
  }

  public Validity getValidity() {
    Validity validity = new Validity();
    // Each reason from the property check is added to a new Validity built at call time.
    Iterator<InvalidityReason> irs = this.getPersistentInvalidityReasons().iterator();
    while (irs.hasNext()) {
      validity.addInvalidityReason(irs.next());
    }
    return validity;
  }
}
