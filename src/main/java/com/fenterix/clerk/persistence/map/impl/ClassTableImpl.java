/*
 * RDF bean for a class table that stores its state as triples on its own identity in the bean
 * model: a multi-valued name held as xsd:string literals, and one columns reference to a
 * ListColumns bean. Setters remove and add triples, and getters read them back through getValues,
 * converting literals with the datatype mappings or resolving beans through the space. Each
 * property has a boolean validity check that stops at the first bad value and a reasons method
 * that reports every bad value. isValid and getValidity combine those per-property results for the
 * whole bean.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractClassTable;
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

public class ClassTableImpl
extends AbstractClassTable
{

  // // Fields ///////////////////////////////////////////////////////////////

    private static final Set<URIRef> ASSOCIATED_TYPES =
      Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
      R2bHelper.C_PM_CLASS_TABLE,
      R2bHelper.C_PM_TABLE)));
    
    /**
     * The single type, taken from ASSOCIATED_TYPES, that getOneAssociatedType reports.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_CLASS_TABLE;

    public ClassTableImpl(RdfBeanSpace space, Element s) {
      super(space, s);
    }

    public ClassTableImpl(RdfBeanSpace space) {
      super(space);
    }
    
    @Override
    public Set<URIRef> getAssociatedTypes() {
      return ASSOCIATED_TYPES;
    }
    
    @Override
    public URIRef getOneAssociatedType() {
      return ONE_ASSOCIATED_TYPE;
    }
    
  // // Properties ///////////////////////////////////////////////////////////

  // // * name

    @Override
    public void setName(String pValue) {
      // Clearing the name triples before adding one makes this overload replace earlier names,
      // while addName keeps them.
      removeTriples(R2bHelper.P_COMMONS_NAME);
      getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pValue, XSD.STRING));
    }

    @Override
    public void setName(Collection<String> pValues) {
      // Every existing name is removed first, so an empty collection leaves the bean with no name;
      // each value is then written as its own xsd:string literal.
      removeName();
      for (String aux: pValues) {
        addName(aux);
      }
    }

    @Override
    public void addName(String pValue) {
      getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pValue, XSD.STRING));
    }

    @Override
    public void removeName(String pValue) {
      // Passes the xsd:string datatype with the value, the same form that addName and setName
      // write.
      removeTriple(R2bHelper.P_COMMONS_NAME, pValue, XSD.STRING);
    }
  
    @Override
    public void removeName() {
      removeTriples(R2bHelper.P_COMMONS_NAME);
    }
  
    @Override
    public Collection<String> getName() {
      Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
      // A HashSet, so equal names collapse into one entry and the iteration order is unspecified.
      Collection<String> values = new HashSet<String>(literals.size());
      for (Element aux: literals) {
        // Non-literal objects are dropped without notice here; they are reported only by
        // isNameValid and getNameInvalidityReasons.
        if (!aux.isLiteral()) {
          continue;
        }
        values.add((String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
      }
      return values;
    }

    @Override
    public String getOneName() {
      Collection<String> all = getName();
      // Returns null when there is no literal name; with several names, the one returned depends
      // on HashSet iteration order, so it is arbitrary.
      if (all.isEmpty()) {
        return null;
      } else {
        return all.iterator().next();
      }
    }

    @Override
    public boolean hasName() {
      // Tests only for a triple with this subject and predicate, so it can be true while getName
      // returns an empty collection because every stored value is a non-literal.
      return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    @Override
    public boolean isNameValid() {
      Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
      boolean result = true;
      // No values counts as valid. Each value must be a literal typed exactly xsd:string whose
      // lexical form the datatype mappings accept, and the loop stops at the first failure.
      for (Element value: values) {
        if (!value.isLiteral()) {
          result = false;
        } else if (!value.asLiteral().hasDatatype()
          || !XSD.STRING.equals(value.asLiteral().getDatatype())
          || !getDtMappings().isValid(value.asLiteral())) {
          result = false;
        }
        if (!result) {
          break;
        }
      }
      return result;
    }
  
    @Override
    public Collection<InvalidityReason> getNameInvalidityReasons() {
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
      boolean result = true;
      // Unlike isNameValid, this walks every value and records at most one reason for each bad
      // one; the checks run in the same order, so a literal with no datatype yields NO_TYPE and is
      // never tested for its lexical form.
      for (Element value: values) {
        if (!value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
        } else {
          LiteralRangeViolationType type = null;
          if(!value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          } else if(!getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
          }
        }
      }
      return reasons;
    }

    // // * columns

    @Override
    public void setColumns(ListColumns pValue) {
      // Replaces any existing columns reference, so this setter never leaves more than one.
      removeTriples(R2bHelper.P_PM_COLUMNS);
      getModel().add(newTriple(R2bHelper.P_PM_COLUMNS, pValue));
    }

    @Override
    public ListColumns getColumns() {
      Collection<ListColumns> values = getValues(ListColumns.class, R2bHelper.P_PM_COLUMNS);
      // Returns null when the property is absent; if several columns triples exist, whichever one
      // getValues yields first is returned.
      return (values.isEmpty()) ? (null) : (values.iterator().next());
    }

    @Override
    public void removeColumns() {
      removeTriples(R2bHelper.P_PM_COLUMNS);
    }

    @Override
    public boolean hasColumns() {
      return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMNS));
    }

    @Override
    public boolean isColumnsValid() {
      Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
      boolean result = true;
      for (Element value: values) {
        try {
          // A value passes only if the bean space resolves it to a bean whose class is ListColumns
          // or a subtype of it; a null lookup or any exception counts as invalid, and an empty
          // property is valid.
          RdfBean aux = getSpace().get(value);
          if (aux != null) {
            result = ListColumns.class.isAssignableFrom(aux.getClass());
          } else {
            result = false;
          }
        }
        catch (Exception ex) {
          result = false;
        }
        if (!result) {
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
      for (Element value: values) {
        // Types are read before the lookup, so each of the three failure paths below can attach
        // them to its violation.
        Collection<Element> types = getModel().getTypes(value);
        try {
          RdfBean aux = getSpace().get(value);
          if (aux != null) {
            if (!ListColumns.class.isAssignableFrom(aux.getClass())) {
              reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
            }
          } else {
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
          }
        }
        catch (Exception ex) {
          reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
        }
      }
      return reasons;
    }

    protected Collection<URIRef> getRestrictedProperties() {
      // An empty set: none of this bean's properties are restricted.
      return Collections.emptySet();
    }
  
    @Override
    public boolean isValid() {
      // Short-circuits, so columns are not checked once the name is already invalid.
      return isNameValid()
        && isColumnsValid();
    }
  
    @Override
    public Validity getValidity() {
      // Gathers reasons from both properties without stopping early, so it reports every problem,
      // even where isValid would return at the first false.
      Validity validity = new Validity();
      // // * name

      for (InvalidityReason reason: getNameInvalidityReasons()) {
        validity.addInvalidityReason(reason);
      }
      // // * columns

      for (InvalidityReason reason: getColumnsInvalidityReasons()) {
        validity.addInvalidityReason(reason);
      }
      return validity;
    }
  } // end of class
