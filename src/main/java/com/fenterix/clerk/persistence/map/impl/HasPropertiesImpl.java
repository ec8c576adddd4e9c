/*
 * Maps the pm:properties property of a pm:HasProperties resource to a linked ListProperties bean,
 * storing a triple whose object is that bean rather than a literal. Reading asks the superclass
 * for values typed as ListProperties; validation resolves each stored object through the bean
 * space and requires a non-null bean whose class implements ListProperties. isValid and
 * getValidity forward to the two property checks, which fail a value on the same conditions.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractHasProperties;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.InvalidityReason;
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
 * Domain specific RdfBean's implementation.
 *
 *
 */
public class HasPropertiesImpl extends AbstractHasProperties {

  /**
   * Unmodifiable one-element set with the pm:HasProperties class, shared by every instance.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES =
    Collections.unmodifiableSet(
          new HashSet<URIRef>(
                  Arrays.asList(new URIRef[]{R2bHelper.C_PM_HAS_PROPERTIES})));

  /**
   * The same class constant held in ASSOCIATED_TYPES.
   */
  private static final URIRef ONE_ASSOCIATED_TYPE =
                                                R2bHelper.C_PM_HAS_PROPERTIES;

  public HasPropertiesImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
  {
    super(pBeanSpace, pIdentity);
  }


  public HasPropertiesImpl(RdfBeanSpace pBeanSpace)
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
  public void setProperties(ListProperties pProperties) {
    // Old pm:properties triples are removed first so that the new link replaces rather than joins
    // them.
    this.removeTriples(R2bHelper.P_PM_PROPERTIES);
    // The object is the bean itself, so no datatype is passed as it is for literal properties.
    this.getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_PROPERTIES, pProperties)});
  }

  @Override
  public ListProperties getProperties() {
    Collection<ListProperties> values = this.getValues(ListProperties.class, R2bHelper.P_PM_PROPERTIES);
    // Returns null when nothing is linked; with several values, the one returned is whichever the
    // collection's iterator yields first.
    return values.isEmpty() ? null : values.iterator().next();
   }

  @Override
  public void removeProperties() {
    this.removeTriples(R2bHelper.P_PM_PROPERTIES);
  }

  @Override
  public boolean hasProperties() {
    return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_PROPERTIES));
  }

  @Override
  public boolean isPropertiesValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_PM_PROPERTIES);
    boolean result = true;

    Iterator<Element> i_et = values.iterator();
    while (i_et.hasNext()) {
      Element value = i_et.next();
      try {
            // Resolves the stored element to a bean; a null result or any exception thrown while
            // resolving makes the value invalid.
            RdfBean aux = this.getSpace().get(value);
            if (aux != null) {
              // The result is overwritten for each value, which is sound only because the loop
              // stops at the first false; continuing past a failure would let a later good value
              // reset it to true.
              result = ListProperties.class.isAssignableFrom(aux.getClass());
            }
            else {
              result = false;
            }
          }
      catch (Exception ex) {
        result = false;
      }
      if (!result) {
        // An empty value collection never enters the loop and leaves the result true.
        break;
      }
    }

    return result;
  }

  @Override
  public Collection<InvalidityReason> getPropertiesInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_PM_PROPERTIES);
    boolean result = true;

    Iterator<Element> i_et = values.iterator();
    while (i_et.hasNext()) {
      Element value = i_et.next();
      // Types are read from the model before resolution so a violation can report them even when
      // resolving throws.
      Collection<Element> types = this.getModel().getTypes(value);
      try {
        RdfBean aux = this.getSpace().get(value);
        if (aux != null) {
          if (!(ListProperties.class.isAssignableFrom(aux.getClass()))){
            // Wrong bean class, no bean and a thrown exception all produce the same
            // ObjectPropertyRangeViolation, so a reason does not reveal which of the three
            // occurred.
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES,
                                                                           value,
                                                                           ListProperties.class,
                                                                           types));
          }
        }
        else {
          reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES,
                                                                         value,
                                                                         ListProperties.class,
                                                                         types));
        }
      }
      catch (Exception ex) {
        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES,
                                                                       value,
                                                                       ListProperties.class,
                                                                       types));
      }
    }

    return reasons;
  }

  protected Collection<URIRef> getRestrictedProperties() {
    // No restricted properties are declared for this class.
    return Collections.emptySet();
  }
  
  public boolean isValid() {
    // Validity of the bean is that of its pm:properties links alone.
    return this.isPropertiesValid();
  }

  public Validity getValidity() {
    Validity validity = new Validity();
    // Each reason is copied into a fresh Validity reflecting the model at call time.
    Iterator<InvalidityReason> irs = this.getPropertiesInvalidityReasons().iterator();
    while (irs.hasNext()) {
      validity.addInvalidityReason(irs.next());
    }
    return validity;
  }
}
