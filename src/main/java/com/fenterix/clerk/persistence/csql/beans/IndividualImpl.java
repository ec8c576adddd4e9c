/*
 * Implements Individual over an RDF model, storing the design local name as triples on the bean's
 * identity with one predicate and an xsd:string literal. A write replaces every existing triple
 * for that predicate, and a read converts the stored literal back to a Java String through the
 * datatype mappings. Validation walks every stored value. isValid and getValidity both cover only
 * this one property, and no restricted properties are declared.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractIndividual;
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
import java.util.Set;

public class IndividualImpl extends AbstractIndividual{

    /**
     * Wrapped unmodifiable, so callers of getAssociatedTypes cannot alter the one static set every
     * instance returns.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(R2bHelper.C_CSQL_INDIVIDUAL)));
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_INDIVIDUAL;

    public IndividualImpl(RdfBeanSpace pBeanSpace, Element pIdentity){
        super(pBeanSpace, pIdentity);
    }

    public IndividualImpl(RdfBeanSpace pBeanSpace)
    {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes(){
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType(){
        return ONE_ASSOCIATED_TYPE;
    }

    @Override
    public void setIndividualDesignLocalName(String pIndividualDesignLocalName)
    {
        // Clearing first keeps the property single-valued; without it each set would leave earlier
        // values beside the new one.
        removeTriples(R2bHelper.P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME, pIndividualDesignLocalName,
                XSD.STRING)});
    }

    @Override
    public String getIndividualDesignLocalName()
    {
        Element aux = this.getValue(R2bHelper.P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME);
        // Yields null when no triple exists; otherwise the literal's value is converted by the
        // mappings as xsd:string and cast to String.
        return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    @Override
    public void removeIndividualDesignLocalName()
    {
        removeTriples(R2bHelper.P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME);
    }

    @Override
    public boolean hasIndividualDesignLocalName()
    {
        // Matches any triple with this identity as subject and this predicate, whatever the
        // object, so a non-literal or wrongly typed value still counts as present.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME));
    }

    @Override
    public boolean isIndividualDesignLocalNameValid() {
        // Each value must be a literal typed exactly xsd:string whose lexical form the mappings
        // accept; with no values at all the result stays true.
        Collection<Element> values = this.getValues(R2bHelper.P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME);
        boolean result = true;
        for(Element value : values)
        {
            if(!value.isLiteral()) {
                result = false;
            } else if(!(value.asLiteral().hasDatatype() && XSD.STRING.equals(value.asLiteral().getDatatype()) && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            // Stops at the first failure, since one bad value already decides the answer.
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getIndividualDesignLocalNameInvalidityReasons() {
        // Unlike the check above, this walks all values and adds a reason per bad value rather
        // than stopping early; an empty result means valid.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME);
        boolean result = true;
        for(Element value : values)
        {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME, value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            }else{
                LiteralRangeViolationType type = null;
                // The branches run in order, so each bad literal gets exactly one type: an untyped
                // literal gives NO_TYPE and is never checked further, while one typed xsd:int
                // gives WRONG_TYPE.
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                }else if(!XSD.STRING.equals(value.asLiteral().getDatatype())){
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }else if(!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if(type != null){
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_DESIGN_LOCAL_NAME, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }

    public boolean isValid() {
        return isIndividualDesignLocalNameValid();
    }

    public Validity getValidity() {
        Validity validity = new Validity();
        // Builds a fresh Validity from the reasons each call, so it reflects the model as it
        // stands now.
        for(InvalidityReason reason : getIndividualDesignLocalNameInvalidityReasons()){
            validity.addInvalidityReason(reason);
        }
        return validity;
    }
}
