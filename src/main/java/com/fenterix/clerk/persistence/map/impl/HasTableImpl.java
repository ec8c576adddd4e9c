/*
 * Maps the pm:table property of a pm:HasTable resource to a linked Table bean held as a
 * resource-valued triple on the bean's identity. setTable replaces all existing links with one,
 * and getTable reads values typed as Table from the superclass. Both validity methods resolve each
 * stored object through the bean space and accept it only when a non-null bean whose class
 * implements Table comes back, so isValid is true exactly when getValidity gathers no reasons.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractHasTable;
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
public class HasTableImpl extends AbstractHasTable {

  /**
   * Unmodifiable single-member set with the pm:HasTable class, shared across instances.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES =
    Collections.unmodifiableSet(
          new HashSet<URIRef>(
                  Arrays.asList(new URIRef[]{R2bHelper.C_PM_HAS_TABLE})));

  /**
   * Same constant as the only member of ASSOCIATED_TYPES.
   */
  private static final URIRef ONE_ASSOCIATED_TYPE =
                                                R2bHelper.C_PM_HAS_TABLE;

  public HasTableImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
  {
    super(pBeanSpace, pIdentity);
  }


  public HasTableImpl(RdfBeanSpace pBeanSpace)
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
  public void setTable(Table pTable) {
    // Clearing prior pm:table triples keeps at most one link after the call; without it each call
    // would add another.
    this.removeTriples(R2bHelper.P_PM_TABLE);
    // The Table bean is the triple's object, so no datatype applies.
    this.getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_TABLE, pTable)});
  }

  @Override
  public Table getTable() {
    Collection<Table> values = this.getValues(Table.class, R2bHelper.P_PM_TABLE);
    // Returns null with no link, otherwise the first Table the collection's iterator yields.
    return values.isEmpty() ? null : values.iterator().next();
   }

  @Override
  public void removeTable() {
    this.removeTriples(R2bHelper.P_PM_TABLE);
  }

  @Override
  public boolean hasTable() {
    // Reports any pm:table triple on this identity, even one whose object does not resolve to a
    // Table.
    return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_TABLE));
  }

  @Override
  public boolean isTableValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_PM_TABLE);
    boolean result = true;

    Iterator<Element> i_et = values.iterator();
    while (i_et.hasNext()) {
      Element value = i_et.next();
      try {
            // A value that resolves to null, to a bean not implementing Table, or that throws
            // during resolution is invalid.
            RdfBean aux = this.getSpace().get(value);
            if (aux != null) {
              result = Table.class.isAssignableFrom(aux.getClass());
            }
            else {
              result = false;
            }
          }
      catch (Exception ex) {
        result = false;
      }
      if (!result) {
        // Stopping here is required because the result is reassigned per value; a later valid
        // value would otherwise hide this failure.
        break;
      }
    }

    return result;
  }

  @Override
  public Collection<InvalidityReason> getTableInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_PM_TABLE);
    boolean result = true;

    Iterator<Element> i_et = values.iterator();
    while (i_et.hasNext()) {
      Element value = i_et.next();
      // Fetched outside the try block so the reported types are available even when resolution
      // fails.
      Collection<Element> types = this.getModel().getTypes(value);
      try {
        RdfBean aux = this.getSpace().get(value);
        if (aux != null) {
          if (!(Table.class.isAssignableFrom(aux.getClass()))){
            // All three failure paths add an identical ObjectPropertyRangeViolation, naming Table
            // as the expected class.
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_TABLE,
                                                                           value,
                                                                           Table.class,
                                                                           types));
          }
        }
        else {
          reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_TABLE,
                                                                         value,
                                                                         Table.class,
                                                                         types));
        }
      }
      catch (Exception ex) {
        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_TABLE,
                                                                       value,
                                                                       Table.class,
                                                                       types));
      }
    }

    return reasons;
  }

  protected Collection<URIRef> getRestrictedProperties() {
    // This class declares no restricted properties.
    return Collections.emptySet();
  }
  
  public boolean isValid() {
    // Bean validity equals that of its pm:table links.
    return this.isTableValid();
  }

  public Validity getValidity() {
    Validity validity = new Validity();
    // Copies every reason from the pm:table check into a newly built Validity.
    Iterator<InvalidityReason> irs = this.getTableInvalidityReasons().iterator();
    while (irs.hasNext()) {
      validity.addInvalidityReason(irs.next());
    }
    return validity;
  }
}
