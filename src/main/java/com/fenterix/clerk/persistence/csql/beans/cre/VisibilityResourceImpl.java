/*
 * Implements the visibility-resource bean as a view over RDF triples whose subject is the bean's
 * identity, with one fixed predicate from R2bHelper per property: pk-columns, col-alias,
 * table-name, vr-properties, table-alias, col-name and visibility. Setters write triples straight
 * into the model, and single-value setters first remove every triple for that predicate so the new
 * value replaces the old ones. Getters read through the inherited getValue and getValues,
 * converting string literals with the datatype mappings as XSD strings. Each property has a
 * boolean check that stops at the first bad value and a reasons method that collects every
 * violation. isValid and getValidity combine these per-property results for the whole bean.
 */
package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.clerk.persistence.csql.beans.ListProperties;
import com.fenterix.clerk.persistence.csql.beans.cre.custom.AbstractVisibilityResource;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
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
 * This class is an implementation of the {@link VisibilityResource} interface.
 */
public class VisibilityResourceImpl extends AbstractVisibilityResource {

   /** The types this class represents.
    */
   private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays
         .asList(new URIRef[] { R2bHelper.C_CRE_VISIBILITY_RESOURCE })));

   /** The most specific type associated to this class.
    */
   private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CRE_VISIBILITY_RESOURCE;

   /**
    * Creates a new {@link VisibilityResourceImpl} instance.
    * @param pBeanSpace the {@link RdfBeanSpace} in which the new instance exists.
    * @param pIdentity the {@link Element} that identifies the new instance.
    */
   public VisibilityResourceImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }

   /**
    * Creates a new {@link VisibilityResourceImpl} instance.
    * @param pBeanSpace the {@link RdfBeanSpace} in which the new instance exists.
    */
   public VisibilityResourceImpl(final RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }

   /**
    * Returns the shared unmodifiable set whose only member is the visibility-resource class URI,
    * so callers cannot add types through it.
    */
   public Set<URIRef> getAssociatedTypes() {
      return ASSOCIATED_TYPES;
   }

   /**
    * Same URI as the single entry of the associated-types set, returned directly so callers need
    * not iterate the set.
    */
   public URIRef getOneAssociatedType() {
      return ONE_ASSOCIATED_TYPE;
   }

   @Override
   public void setPkColumns(final ListPKColumns pPkColumns) {
      // Removing every pk-columns triple first turns this into a replace rather than an append;
      // with value A stored, setPkColumns(B) leaves only B, whereas addPkColumns(B) would leave
      // both and make the cardinality check fail.
      removeTriples(R2bHelper.P_CRE_PK_COLUMNS);
      getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_PK_COLUMNS, pPkColumns) });
   }

   @Override
   public void setPkColumns(final Collection<ListPKColumns> pPkColumns) {
      // All existing values are removed before the loop, so a null collection throws at the loop
      // with the old values already gone, and an empty one leaves no pk-columns at all. Passing
      // two elements stores two triples, which getPkColumnsInvalidityReasons then reports as a
      // cardinality of 2 against the expected 1.
      removePkColumns();
      for (ListPKColumns aux : pPkColumns) {
         addPkColumns(aux);
      }
   }

   @Override
   public void addPkColumns(final ListPKColumns pPkColumns) {
      // Nothing is removed here, so repeated calls accumulate values; a second call already makes
      // isPkColumnsValid return false.
      getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_PK_COLUMNS, pPkColumns) });
   }

   @Override
   public void removePkColumns(final ListPKColumns pPkColumns) {
      // Only the triple whose object is the given bean is removed; other pk-columns values stay in
      // the model.
      removeTriple(R2bHelper.P_CRE_PK_COLUMNS, pPkColumns);
   }

   @Override
   public void removePkColumns() {
      removeTriples(R2bHelper.P_CRE_PK_COLUMNS);
   }

   @Override
   public Collection<ListPKColumns> getPkColumns() {
      // The class argument asks getValues for typed beans, while the validity methods below call
      // the untyped overload to see the raw elements.
      return getValues(ListPKColumns.class, R2bHelper.P_CRE_PK_COLUMNS);
   }

   @Override
   public ListPKColumns getOnePkColumns() {
      // Builds on getPkColumns; with several values the one returned is whichever the collection's
      // iterator yields first, which this code does not fix.
      Collection<ListPKColumns> all = getPkColumns();
      if (all.isEmpty()) {
         return null;
      } else {
         return all.iterator().next();
      }
   }

   @Override
   public boolean hasPkColumns() {
      // Matches on subject and predicate only and never inspects the object, so a value that fails
      // isPkColumnsValid still makes this return true.
      return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PK_COLUMNS));
   }

   @Override
   public boolean isPkColumnsValid() {
      // Raw elements are read so that values which cannot be turned into a ListPKColumns bean can
      // still be examined and rejected.
      Collection<Element> values = getValues(R2bHelper.P_CRE_PK_COLUMNS);
      boolean result = true;
      for (Element value: values) {
         try {
            // Each value is resolved through the bean space; a null bean, a bean of another class,
            // or any exception while resolving all count as a wrong type.
            RdfBean aux = getSpace().get(value);
            if (aux != null) {
               result = ListPKColumns.class.isAssignableFrom(aux.getClass());
            } else {
               result = false;
            }
         } catch (Exception ex) {
            result = false;
         }
         if (! result) {
            // Once a value fails, result cannot become true again, so the remaining values are
            // skipped.
            break;
         }
      }
      // The count is checked only after every value passed the type check. Zero values give true,
      // so an absent pk-columns is valid; two well-typed values give a size of 2 and false.
      if (result) {
         int aux = values.size();
         result = (aux <= 1);
      }
      return result;
   }

   @Override
   public Collection<InvalidityReason> getPkColumnsInvalidityReasons(){
      // Unlike the boolean check, this keeps going past the first problem and gathers a reason for
      // every bad value plus the count.
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_CRE_PK_COLUMNS);
      boolean result = true;
      for (Element value: values) {
         // Types are read from the model before resolving, so the reported violation can carry the
         // value's RDF types even when resolution throws.
         Collection<Element> types = getModel().getTypes(value);
         try {
            RdfBean aux = getSpace().get(value);
            if (aux != null) {
               // The wrong-class, unresolved and exception paths all record the same kind of range
               // violation, so callers cannot tell them apart from the reason alone.
               if (! ListPKColumns.class.isAssignableFrom(aux.getClass())) {
                  reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PK_COLUMNS, 
                        value, ListPKColumns.class, types));
               }
            } else {
               reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PK_COLUMNS, 
                     value, ListPKColumns.class, types));
            }
         } catch (Exception ex) {
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PK_COLUMNS, 
                  value, ListPKColumns.class, types));
         }
      }
      int aux = values.size();
      // Added even when type violations were already found. Example: three values, one badly
      // typed, give one range violation plus an InvalidCardinality with expected 1 and actual 3.
      if (aux > 1) {
         reasons.add(new InvalidCardinality(R2bHelper.P_CRE_PK_COLUMNS, Cardinality.EXACT, 
                  1, aux));
      }
      return reasons;
   }

      
   @Override
   public void setColAlias(final String pColAlias) {
      removeTriples(R2bHelper.P_CRE_COL_ALIAS);
      // The string is stored as a literal typed XSD string, which is the exact datatype the
      // validity checks below require.
      getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING) });
   }

   @Override
   public String getColAlias() {
      Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);
      // A null from getValue means no col-alias triple exists; otherwise the literal's lexical
      // value is converted by the datatype mappings and cast to String.
      return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
   }

   @Override
   public void removeColAlias() {
      removeTriples(R2bHelper.P_CRE_COL_ALIAS);
   }

   @Override
   public boolean hasColAlias() {
      // Tests for any col-alias triple, whether or not its value is a well-formed string literal.
      return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
   }

   @Override
   public boolean isColAliasValid() {
      Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
      boolean result = true;
      for (Element value: values) {
         // A value passes only if it is a literal, carries the XSD string datatype, and its
         // lexical form is accepted by the datatype mappings; an untyped literal fails. No count
         // is checked, so two valid literals still give true.
         if (! value.isLiteral()) {
            result = false;
         } else if (value.asLiteral().hasDatatype() 
               && XSD.STRING.equals(value.asLiteral().getDatatype())) {
            if (! getDtMappings().isValid(value.asLiteral())) {
               result = false;
            }
         } else {
            result = false;
         }
         if (! result) {
            break;
         }
      }
      return result;
   }

   @Override
   public Collection<InvalidityReason> getColAliasInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
      boolean result = true;
      for (Element value: values) {
         if (! value.isLiteral()) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, 
                  LiteralRangeViolationType.NOT_A_LITERAL));
         } else {
            LiteralRangeViolationType type = null;
            // The order of tests decides the single violation type reported per value. Example: a
            // plain literal with no datatype gets NO_TYPE and never reaches the lexical check,
            // while a literal typed as some other XSD type gets WRONG_TYPE.
            if (! value.asLiteral().hasDatatype()) {
               type = LiteralRangeViolationType.NO_TYPE;
            } else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
               type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (! getDtMappings().isValid(value.asLiteral())) {
               type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
               reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, type));
            }
         }
      }
      return reasons;
   }

      
   @Override
   public void setTableName(final String pTableName) {
      removeTriples(R2bHelper.P_CRE_TABLE_NAME);
      // Replace semantics as for the other single-value setters; the removal keeps getTableName
      // from picking among several stored names.
      getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_TABLE_NAME, pTableName, XSD.STRING) });
   }

   @Override
   public String getTableName() {
      Element aux = getValue(R2bHelper.P_CRE_TABLE_NAME);
      // Returns null when no table-name triple exists, otherwise the converted lexical value of
      // the one getValue picks.
      return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
   }

   @Override
   public void removeTableName() {
      removeTriples(R2bHelper.P_CRE_TABLE_NAME);
   }

   @Override
   public boolean hasTableName() {
      return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_NAME));
   }

   @Override
   public boolean isTableNameValid() {
      // Same literal, datatype and lexical tests as the col-alias check; several valid table names
      // still pass because no count is checked.
      Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_NAME);
      boolean result = true;
      for (Element value: values) {
         if (! value.isLiteral()) {
            result = false;
         } else if (value.asLiteral().hasDatatype() 
               && XSD.STRING.equals(value.asLiteral().getDatatype())) {
            if (! getDtMappings().isValid(value.asLiteral())) {
               result = false;
            }
         } else {
            result = false;
         }
         if (! result) {
            break;
         }
      }
      return result;
   }

   @Override
   public Collection<InvalidityReason> getTableNameInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_NAME);
      boolean result = true;
      for (Element value: values) {
         if (! value.isLiteral()) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_NAME, value, XSD.STRING, 
                  LiteralRangeViolationType.NOT_A_LITERAL));
         } else {
            LiteralRangeViolationType type = null;
            // At most one reason is added per value, chosen by the first test that fails: no
            // datatype, wrong datatype, then bad lexical form.
            if (! value.asLiteral().hasDatatype()) {
               type = LiteralRangeViolationType.NO_TYPE;
            } else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
               type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (! getDtMappings().isValid(value.asLiteral())) {
               type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
               reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_NAME, value, XSD.STRING, type));
            }
         }
      }
      return reasons;
   }

      
   @Override
   public void setVrProperties(final ListProperties pVrProperties) {
      removeTriples(R2bHelper.P_CRE_VR_PROPERTIES);
      // Existing vr-properties triples are removed first, so the property behaves as single-valued
      // for getVrProperties.
      getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_VR_PROPERTIES, pVrProperties) });
   }

   @Override
   public ListProperties getVrProperties() {
      // Returns null when no value resolves to ListProperties, otherwise the first one the
      // collection yields.
      Collection<ListProperties> values = getValues(ListProperties.class, R2bHelper.P_CRE_VR_PROPERTIES);
      return values.isEmpty() ? null : values.iterator().next();
   }

   @Override
   public void removeVrProperties() {
      removeTriples(R2bHelper.P_CRE_VR_PROPERTIES);
   }

   @Override
   public boolean hasVrProperties() {
      // Checks subject and predicate only, so it can be true while getVrProperties returns null if
      // the stored value does not resolve to ListProperties.
      return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_VR_PROPERTIES));
   }

   @Override
   public boolean isVrPropertiesValid() {
      // Only the type is checked here; unlike pk-columns there is no count limit, so two
      // ListProperties values still give true.
      Collection<Element> values = getValues(R2bHelper.P_CRE_VR_PROPERTIES);
      boolean result = true;
      for (Element value: values) {
         try {
            RdfBean aux = getSpace().get(value);
            if (aux != null) {
               result = ListProperties.class.isAssignableFrom(aux.getClass());
            } else {
               result = false;
            }
         } catch (Exception ex) {
            result = false;
         }
         if (! result) {
            break;
         }
      }
      return result;
   }

   @Override
   public Collection<InvalidityReason> getVrPropertiesInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_CRE_VR_PROPERTIES);
      boolean result = true;
      for (Element value: values) {
         // Types are fetched up front so each range violation can report them; no cardinality
         // reason is ever added for this property.
         Collection<Element> types = getModel().getTypes(value);
         try {
            RdfBean aux = getSpace().get(value);
            if (aux != null) {
               if (! ListProperties.class.isAssignableFrom(aux.getClass())) {
                  reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_VR_PROPERTIES, 
                        value, ListProperties.class, types));
               }
            } else {
               reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_VR_PROPERTIES, 
                     value, ListProperties.class, types));
            }
         } catch (Exception ex) {
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_VR_PROPERTIES, 
                  value, ListProperties.class, types));
         }
      }
      return reasons;
   }

      
   @Override
   public void setTableAlias(final String pTableAlias) {
      removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
      // Stored as an XSD string literal, matching what isTableAliasValid accepts.
      getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING) });
   }

   @Override
   public String getTableAlias() {
      Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
      // Null when no table-alias triple exists; otherwise the lexical value converted to a Java
      // String.
      return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
   }

   @Override
   public void removeTableAlias() {
      removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
   }

   @Override
   public boolean hasTableAlias() {
      return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS));
   }

   @Override
   public boolean isTableAliasValid() {
      // Stops at the first value that is not a well-formed XSD string literal; no limit on how
      // many values there are.
      Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
      boolean result = true;
      for (Element value: values) {
         if (! value.isLiteral()) {
            result = false;
         } else if (value.asLiteral().hasDatatype() 
               && XSD.STRING.equals(value.asLiteral().getDatatype())) {
            if (! getDtMappings().isValid(value.asLiteral())) {
               result = false;
            }
         } else {
            result = false;
         }
         if (! result) {
            break;
         }
      }
      return result;
   }

   @Override
   public Collection<InvalidityReason> getTableAliasInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
      boolean result = true;
      for (Element value: values) {
         if (! value.isLiteral()) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, 
                  LiteralRangeViolationType.NOT_A_LITERAL));
         } else {
            LiteralRangeViolationType type = null;
            // Example: a literal whose datatype is XSD string but whose lexical form the mappings
            // reject is reported as WRONG_LEXICAL_REPRESENTATION.
            if (! value.asLiteral().hasDatatype()) {
               type = LiteralRangeViolationType.NO_TYPE;
            } else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
               type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (! getDtMappings().isValid(value.asLiteral())) {
               type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
               reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, type));
            }
         }
      }
      return reasons;
   }

      
   @Override
   public void setColName(final String pColName) {
      removeTriples(R2bHelper.P_CRE_COL_NAME);
      // Replaces every earlier col-name value with one XSD string literal.
      getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING) });
   }

   @Override
   public String getColName() {
      Element aux = getValue(R2bHelper.P_CRE_COL_NAME);
      // Null when absent; otherwise the first value from getValue, converted via the datatype
      // mappings.
      return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
   }

   @Override
   public void removeColName() {
      removeTriples(R2bHelper.P_CRE_COL_NAME);
   }

   @Override
   public boolean hasColName() {
      return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME));
   }

   @Override
   public boolean isColNameValid() {
      // Same literal checks as the other string properties, with no cardinality limit.
      Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
      boolean result = true;
      for (Element value: values) {
         if (! value.isLiteral()) {
            result = false;
         } else if (value.asLiteral().hasDatatype() 
               && XSD.STRING.equals(value.asLiteral().getDatatype())) {
            if (! getDtMappings().isValid(value.asLiteral())) {
               result = false;
            }
         } else {
            result = false;
         }
         if (! result) {
            break;
         }
      }
      return result;
   }

   @Override
   public Collection<InvalidityReason> getColNameInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
      boolean result = true;
      for (Element value: values) {
         // A non-literal value, such as a resource, is reported as NOT_A_LITERAL and skips the
         // datatype tests entirely.
         if (! value.isLiteral()) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, 
                  LiteralRangeViolationType.NOT_A_LITERAL));
         } else {
            LiteralRangeViolationType type = null;
            if (! value.asLiteral().hasDatatype()) {
               type = LiteralRangeViolationType.NO_TYPE;
            } else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
               type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (! getDtMappings().isValid(value.asLiteral())) {
               type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
               reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, type));
            }
         }
      }
      return reasons;
   }

      
   @Override
   public void setVisibility(final VisibilityEnum pVisibility) {
      // The enum value is written as the object of a visibility triple after removing previous
      // ones, so getVisibility sees at most this value.
      removeTriples(R2bHelper.P_CRE_VISIBILITY);
      getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_VISIBILITY, pVisibility) });
   }

   @Override
   public VisibilityEnum getVisibility() {
      // Returns null when no stored value resolves to VisibilityEnum, otherwise the first typed
      // value.
      Collection<VisibilityEnum> values = getValues(VisibilityEnum.class, R2bHelper.P_CRE_VISIBILITY);
      return values.isEmpty() ? null : values.iterator().next();
   }

   @Override
   public void removeVisibility() {
      removeTriples(R2bHelper.P_CRE_VISIBILITY);
   }

   @Override
   public boolean hasVisibility() {
      return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_VISIBILITY));
   }

   @Override
   public boolean isVisibilityValid() {
      // Each value must resolve through the bean space to a VisibilityEnum bean; a null result or
      // an exception fails the check.
      Collection<Element> values = getValues(R2bHelper.P_CRE_VISIBILITY);
      boolean result = true;
      for (Element value: values) {
         try {
            RdfBean aux = getSpace().get(value);
            if (aux != null) {
               result = VisibilityEnum.class.isAssignableFrom(aux.getClass());
            } else {
               result = false;
            }
         } catch (Exception ex) {
            result = false;
         }
         if (! result) {
            break;
         }
      }
      return result;
   }

   @Override
   public Collection<InvalidityReason> getVisibilityInvalidityReasons(){
      Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
      Collection<Element> values = getValues(R2bHelper.P_CRE_VISIBILITY);
      boolean result = true;
      for (Element value: values) {
         // Like vr-properties, only range violations are collected here; no count is checked.
         Collection<Element> types = getModel().getTypes(value);
         try {
            RdfBean aux = getSpace().get(value);
            if (aux != null) {
               if (! VisibilityEnum.class.isAssignableFrom(aux.getClass())) {
                  reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_VISIBILITY, 
                        value, VisibilityEnum.class, types));
               }
            } else {
               reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_VISIBILITY, 
                     value, VisibilityEnum.class, types));
            }
         } catch (Exception ex) {
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_VISIBILITY, 
                  value, VisibilityEnum.class, types));
         }
      }
      return reasons;
   }

      
  /** 
    * The restricted properties pe Java bean level.
    */
   private static Collection<URIRef> RESTRICTED_PROPERTIES = 
      Arrays.asList(new URIRef[] { R2bHelper.P_CRE_PK_COLUMNS });

   /** 
    * Returns the collection of restricted properties for this instance.
    * @return the collection of restricted properties for this instance
    */
   protected Collection<URIRef> getRestrictedProperties() {
      // Returns the shared list whose only entry is the pk-columns predicate.
      return RESTRICTED_PROPERTIES;
   }

   public boolean isValid(){
      // The && chain short-circuits, so once one property fails the later ones are not checked.
      // Example: with two pk-columns values this returns false without looking at the string
      // properties.
      return    isPkColumnsValid()
             && isColAliasValid()
             && isTableNameValid()
             && isVrPropertiesValid()
             && isTableAliasValid()
             && isColNameValid()
             && isVisibilityValid();
   }

   public Validity getValidity(){
      // Collects reasons from all seven properties regardless of earlier failures, so a caller
      // gets every problem at once, unlike isValid which stops at the first.
      Validity validity = new Validity();
      for (InvalidityReason reason: getPkColumnsInvalidityReasons()) {
         validity.addInvalidityReason(reason);   
      }
      for (InvalidityReason reason: getColAliasInvalidityReasons()) {
         validity.addInvalidityReason(reason);   
      }
      for (InvalidityReason reason: getTableNameInvalidityReasons()) {
         validity.addInvalidityReason(reason);   
      }
      for (InvalidityReason reason: getVrPropertiesInvalidityReasons()) {
         validity.addInvalidityReason(reason);   
      }
      for (InvalidityReason reason: getTableAliasInvalidityReasons()) {
         validity.addInvalidityReason(reason);   
      }
      for (InvalidityReason reason: getColNameInvalidityReasons()) {
         validity.addInvalidityReason(reason);   
      }
      for (InvalidityReason reason: getVisibilityInvalidityReasons()) {
         validity.addInvalidityReason(reason);   
      }
      return validity;
   }

}
