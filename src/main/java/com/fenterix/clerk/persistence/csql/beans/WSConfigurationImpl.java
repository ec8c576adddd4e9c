/*
 * Backs the CSQL WSConfiguration bean with triples in an RDF model, exposing four xsd:boolean
 * literal properties, SelectOperation, InsertOperation, UpdateOperation and DeleteOperation, each
 * under its own R2bHelper predicate. Each property has the same six methods: a setter that clears
 * and rewrites its triples, a getter that turns the stored literal into a Boolean through the
 * datatype mappings, remove and has methods, a quick validity test and a method that lists
 * reasons. isValid joins the four quick tests with short-circuit &&, while getValidity gathers the
 * reasons of all four into one Validity object.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractWSConfiguration;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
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
 * <p>
 * R2B Model Interface Implementation.
 * </p>
 *
 * <p>
 * Model "CSQL".
 * </p>
 *
 */
public class WSConfigurationImpl extends AbstractWSConfiguration {

    /**
     * Unmodifiable one-element set holding the CSQL WSConfiguration class URI, shared by all
     * instances through getAssociatedTypes; the array cast returns the same array unchanged.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES;
    private static final URIRef ONE_ASSOCIATED_TYPE;
    static {
        ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(URIRef[].class.cast(new URIRef[] {
          R2bHelper.C_CSQL_WS_CONFIGURATION
        }))));
        // The same URI as the set's only member, returned without touching the set.
        ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_WS_CONFIGURATION;
    }


    public WSConfigurationImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        // Both constructors only forward to the superclass; this one also passes an explicit
        // identity element.
        super(pBeanSpace, pIdentity);
    }


    public WSConfigurationImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }


    public Set<URIRef> getAssociatedTypes() {
        return WSConfigurationImpl.ASSOCIATED_TYPES;
    }


    public URIRef getOneAssociatedType() {
        return WSConfigurationImpl.ONE_ASSOCIATED_TYPE;
    }



    public void setSelectOperation(Boolean pSelectOperation) {
        // Clearing the predicate before the add makes the new value replace the old instead of
        // sitting beside it; the triple is typed XSD.BOOLEAN so it passes the datatype comparison
        // in the checks below.
        removeTriples(R2bHelper.P_CSQL_SELECT_OPERATION);
		getModel().add(new Triple[] {
                       newTriple(R2bHelper.P_CSQL_SELECT_OPERATION, pSelectOperation, XSD.BOOLEAN)
                  });
    }


    public Boolean getSelectOperation() {
        // The getter returns null when getValue finds nothing; otherwise the literal's lexical
        // value is converted by the mappings for XSD.BOOLEAN and cast to Boolean.
        Element aux = getValue(R2bHelper.P_CSQL_SELECT_OPERATION);
        return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    public void removeSelectOperation() {
        removeTriples(R2bHelper.P_CSQL_SELECT_OPERATION);
    }


    public boolean hasSelectOperation() {
        // Tests the model against a pattern of this identity and predicate, without reading or
        // converting the value as the getter does.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_SELECT_OPERATION));
    }


    public boolean isSelectOperationValid() {
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_SELECT_OPERATION);
        // Starts true, so a configuration without this property passes.
        boolean result = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            if (!val.isLiteral()) {
                result = false;
            }
            else if (!val.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(val.asLiteral().getDatatype()) || !getDtMappings().isValid(val.asLiteral())) {
                result = false;
            }
            // One bad value settles the answer, so the loop exits early.
            if (!result) {
                break;
            }
        }
        return result;
    }


    public Collection<InvalidityReason> getSelectOperationInvalidityReasons() {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_SELECT_OPERATION);
        boolean validity = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            // Reset for each value, so a reason is recorded only for the value that produced it.
            LiteralRangeViolationType tp = null;
            // Only the first failing branch sets tp, so each bad value yields one reason; e.g. a
            // literal typed xsd:string gives WRONG_TYPE, and an xsd:boolean literal whose lexical
            // form the mappings reject gives WRONG_LEXICAL_REPRESENTATION.
            if (!val.isLiteral()) {
                tp = LiteralRangeViolationType.NOT_A_LITERAL;
            }
            else if (!val.asLiteral().hasDatatype()) {
                tp = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.BOOLEAN.equals(val.asLiteral().getDatatype())) {
                tp = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(val.asLiteral())) {
                tp = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            // A null tp means the value passed every test and adds nothing; the loop never breaks,
            // so every value is examined.
            if (tp != null) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CSQL_SELECT_OPERATION, val, XSD.BOOLEAN, tp));
            }
        }
        return result;
    }


    public void setInsertOperation(Boolean pInsertOperation) {
        // Same clear-then-add order as the select setter, under the insert predicate.
        removeTriples(R2bHelper.P_CSQL_INSERT_OPERATION);
		getModel().add(new Triple[] {
                       newTriple(R2bHelper.P_CSQL_INSERT_OPERATION, pInsertOperation, XSD.BOOLEAN)
                  });
    }


    public Boolean getInsertOperation() {
        Element aux = getValue(R2bHelper.P_CSQL_INSERT_OPERATION);
        // Conversion works as in getSelectOperation, reading the insert predicate.
        return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    public void removeInsertOperation() {
        removeTriples(R2bHelper.P_CSQL_INSERT_OPERATION);
    }


    public boolean hasInsertOperation() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_INSERT_OPERATION));
    }


    /**
     * Same four tests as isSelectOperationValid on the insert predicate; an empty property counts
     * as valid.
     */
    public boolean isInsertOperationValid() {
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_INSERT_OPERATION);
        boolean result = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            if (!val.isLiteral()) {
                result = false;
            }
            else if (!val.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(val.asLiteral().getDatatype()) || !getDtMappings().isValid(val.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Mirrors the select reasons method on the insert predicate, one LiteralRangeViolation per bad
     * value.
     */
    public Collection<InvalidityReason> getInsertOperationInvalidityReasons() {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_INSERT_OPERATION);
        boolean validity = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            LiteralRangeViolationType tp = null;
            if (!val.isLiteral()) {
                tp = LiteralRangeViolationType.NOT_A_LITERAL;
            }
            else if (!val.asLiteral().hasDatatype()) {
                tp = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.BOOLEAN.equals(val.asLiteral().getDatatype())) {
                tp = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(val.asLiteral())) {
                tp = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (tp != null) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CSQL_INSERT_OPERATION, val, XSD.BOOLEAN, tp));
            }
        }
        return result;
    }


    public void setUpdateOperation(Boolean pUpdateOperation) {
        // Same clear-then-add order as the select setter, under the update predicate.
        removeTriples(R2bHelper.P_CSQL_UPDATE_OPERATION);
		getModel().add(new Triple[] {
                       newTriple(R2bHelper.P_CSQL_UPDATE_OPERATION, pUpdateOperation, XSD.BOOLEAN)
                  });
    }


    public Boolean getUpdateOperation() {
        Element aux = getValue(R2bHelper.P_CSQL_UPDATE_OPERATION);
        return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    public void removeUpdateOperation() {
        removeTriples(R2bHelper.P_CSQL_UPDATE_OPERATION);
    }


    public boolean hasUpdateOperation() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_UPDATE_OPERATION));
    }


    /**
     * Same four tests on the update predicate, stopping at the first bad value.
     */
    public boolean isUpdateOperationValid() {
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_UPDATE_OPERATION);
        boolean result = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            if (!val.isLiteral()) {
                result = false;
            }
            else if (!val.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(val.asLiteral().getDatatype()) || !getDtMappings().isValid(val.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Mirrors the select reasons method on the update predicate, checking every value.
     */
    public Collection<InvalidityReason> getUpdateOperationInvalidityReasons() {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_UPDATE_OPERATION);
        boolean validity = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            LiteralRangeViolationType tp = null;
            if (!val.isLiteral()) {
                tp = LiteralRangeViolationType.NOT_A_LITERAL;
            }
            else if (!val.asLiteral().hasDatatype()) {
                tp = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.BOOLEAN.equals(val.asLiteral().getDatatype())) {
                tp = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(val.asLiteral())) {
                tp = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (tp != null) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CSQL_UPDATE_OPERATION, val, XSD.BOOLEAN, tp));
            }
        }
        return result;
    }


    public void setDeleteOperation(Boolean pDeleteOperation) {
        // Same clear-then-add order as the select setter, under the delete predicate.
        removeTriples(R2bHelper.P_CSQL_DELETE_OPERATION);
		getModel().add(new Triple[] {
                       newTriple(R2bHelper.P_CSQL_DELETE_OPERATION, pDeleteOperation, XSD.BOOLEAN)
                  });
    }


    public Boolean getDeleteOperation() {
        Element aux = getValue(R2bHelper.P_CSQL_DELETE_OPERATION);
        return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    public void removeDeleteOperation() {
        removeTriples(R2bHelper.P_CSQL_DELETE_OPERATION);
    }


    public boolean hasDeleteOperation() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_DELETE_OPERATION));
    }


    /**
     * Same four tests on the delete predicate, stopping at the first bad value.
     */
    public boolean isDeleteOperationValid() {
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_DELETE_OPERATION);
        boolean result = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            if (!val.isLiteral()) {
                result = false;
            }
            else if (!val.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(val.asLiteral().getDatatype()) || !getDtMappings().isValid(val.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Mirrors the select reasons method on the delete predicate, checking every value.
     */
    public Collection<InvalidityReason> getDeleteOperationInvalidityReasons() {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_DELETE_OPERATION);
        boolean validity = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            LiteralRangeViolationType tp = null;
            if (!val.isLiteral()) {
                tp = LiteralRangeViolationType.NOT_A_LITERAL;
            }
            else if (!val.asLiteral().hasDatatype()) {
                tp = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.BOOLEAN.equals(val.asLiteral().getDatatype())) {
                tp = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(val.asLiteral())) {
                tp = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (tp != null) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CSQL_DELETE_OPERATION, val, XSD.BOOLEAN, tp));
            }
        }
        return result;
    }

    protected Collection<URIRef> getRestrictedProperties() {
        // No properties are reported as restricted for this type.
        return Collections.emptySet();
    }


    public boolean isValid() {
        // && stops at the first failing property, e.g. an invalid SelectOperation means the other
        // three are never tested; getValidity reports all of them.
        return isSelectOperationValid() && isInsertOperationValid() && isUpdateOperationValid() && isDeleteOperationValid();
    }


    public Validity getValidity() {
        Validity result = new Validity();
        InvalidityReason aux = null;
        Collection<InvalidityReason> auxC = null;
        // Reasons are appended in select, insert, update, delete order; if all four properties are
        // valid or absent, the returned Validity gets no reasons.
        auxC = this.getSelectOperationInvalidityReasons();
        for (Iterator<InvalidityReason> IT = auxC.iterator(); IT.hasNext(); ) {
          aux = IT.next();
          result.addInvalidityReason(aux);
        }
        auxC = this.getInsertOperationInvalidityReasons();
        for (Iterator<InvalidityReason> IT = auxC.iterator(); IT.hasNext(); ) {
          aux = IT.next();
          result.addInvalidityReason(aux);
        }
        auxC = this.getUpdateOperationInvalidityReasons();
        for (Iterator<InvalidityReason> IT = auxC.iterator(); IT.hasNext(); ) {
          aux = IT.next();
          result.addInvalidityReason(aux);
        }
        auxC = this.getDeleteOperationInvalidityReasons();
        for (Iterator<InvalidityReason> IT = auxC.iterator(); IT.hasNext(); ) {
          aux = IT.next();
          result.addInvalidityReason(aux);
        }
        return result;
    }

}
