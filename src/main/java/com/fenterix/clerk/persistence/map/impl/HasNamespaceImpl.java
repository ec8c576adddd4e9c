/*
 * Maps the pm:namespace property of a pm:HasNamespace resource to a Java String, reading and
 * writing triples in the bean's model whose subject is the bean's identity. setNamespace clears
 * old triples before adding one xsd:string literal, so a set leaves exactly one value.
 * isNamespaceValid and getNamespaceInvalidityReasons apply the same tests to every stored value,
 * and isValid and getValidity delegate to them. As a result, isValid returns true exactly when
 * getNamespaceInvalidityReasons returns an empty collection.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractHasNamespace;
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
public class HasNamespaceImpl extends AbstractHasNamespace {

  /**
   * Unmodifiable one-element set holding the pm:HasNamespace class, shared by every instance, so
   * callers of getAssociatedTypes cannot alter it.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES =
    Collections.unmodifiableSet(
          new HashSet<URIRef>(
                  Arrays.asList(new URIRef[]{R2bHelper.C_PM_HAS_NAMESPACE})));

  /**
   * The same class constant as the only member of ASSOCIATED_TYPES, for callers that need just one
   * type.
   */
  private static final URIRef ONE_ASSOCIATED_TYPE =
                                                R2bHelper.C_PM_HAS_NAMESPACE;

  public HasNamespaceImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
  {
    super(pBeanSpace, pIdentity);
  }


  public HasNamespaceImpl(RdfBeanSpace pBeanSpace)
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
  public void setNamespace(String pNamespace) {
    // Removing every existing pm:namespace triple first turns this into a replace rather than an
    // append; without it, repeated calls would leave several values side by side.
    this.removeTriples(R2bHelper.P_PM_NAMESPACE);
    // The literal is typed xsd:string, which is the datatype the validity checks below demand.
    this.getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING)});
  }

  @Override
  public String getNamespace() {
    Element aux = this.getValue(R2bHelper.P_PM_NAMESPACE);
    // Returns null when no value is stored; otherwise the literal's value is converted through the
    // datatype mappings as xsd:string and cast to String.
    return aux == null ? null : (String) this.getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  @Override
  public void removeNamespace() {
    this.removeTriples(R2bHelper.P_PM_NAMESPACE);
  }

  @Override
  public boolean hasNamespace() {
    // Matches any triple with this identity as subject and pm:namespace as predicate, whatever the
    // object, so it reports true even for a value the validity checks reject.
    return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_NAMESPACE));
  }

  @Override
  public boolean isNamespaceValid() {
    // Starts from true and turns false on the first value that is not a literal, has no datatype,
    // has a datatype other than xsd:string, or fails the datatype mappings' check; with no values
    // stored the result stays true.
    Collection<Element> values = this.getValues(R2bHelper.P_PM_NAMESPACE);
    boolean result = true;

    Iterator<Element> i_et = values.iterator();
    while (i_et.hasNext()) {
      Element value = i_et.next();
      if (!value.isLiteral()) {
        result = false;
      }
      else {
        if (!(value.asLiteral().hasDatatype() && XSD.STRING.equals(value.asLiteral().getDatatype()))) {
          result = false;
        }
        else {
          if (!(this.getDtMappings().isValid(value.asLiteral()))) {
            result = false;
          }
        }
      }
      if (!result) {
        // One failing value already decides the result, so the remaining values are not examined.
        break;
      }
    }

    return result;
  }

  @Override
  public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
    // Unlike isNamespaceValid, this checks every value without stopping, adding at most one
    // violation for each bad value.
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_PM_NAMESPACE);
    boolean result = true;

    Iterator<Element> i_et = values.iterator();
    while (i_et.hasNext()) {
      Element value = i_et.next();
      if (!value.isLiteral()) {
        // A URI or other non-literal value is reported as NOT_A_LITERAL against the expected
        // xsd:string range.
        reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE,
                                                                    value,
                                                                    XSD.STRING,
                                                                    LiteralRangeViolationType.NOT_A_LITERAL));
      }
      else {
        LiteralRangeViolationType aux = null;
        // The tests run in order no datatype, wrong datatype, bad lexical form, and the first that
        // fails picks the violation type; a literal typed xsd:integer, for example, gets
        // WRONG_TYPE and its lexical form is never checked.
        if (!(value.asLiteral().hasDatatype())) {
          aux = LiteralRangeViolationType.NO_TYPE;
        }
        else {
          if (!(XSD.STRING.equals(value.asLiteral().getDatatype()))) {
            aux = LiteralRangeViolationType.WRONG_TYPE;
          }
          else {
            if (!(this.getDtMappings().isValid(value.asLiteral()))) {
              aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
          }
        }
        if (aux != null) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE,
                                                                       value,
                                                                       XSD.STRING,
                                                                       aux));
        }
      }
    }

    return reasons;
  }

  protected Collection<URIRef> getRestrictedProperties() {
    // No properties of this class are restricted, so the collection is empty.
    return Collections.emptySet();
  }
  
  public boolean isValid() {
    // The whole bean's validity rests on its single pm:namespace property.
    return this.isNamespaceValid();
  }

  public Validity getValidity() {
    Validity validity = new Validity();
    // Copies each reason into a fresh Validity, so the result reflects the model at the moment of
    // the call.
    Iterator<InvalidityReason> irs = this.getNamespaceInvalidityReasons().iterator();
    while (irs.hasNext()) {
      validity.addInvalidityReason(irs.next());
    }
    return validity;
  }
}
