/*
 * Keeps a single "unique" flag on an RDF resource as an xsd:boolean literal under
 * R2bHelper.P_PM_UNIQUE and checks what is stored there. setUnique and removeUnique change the
 * model through the inherited triple helpers, and getUnique converts the stored literal to a Java
 * Boolean through the datatype mappings. isUniqueValid and getUniqueInvalidityReasons apply the
 * same three checks to every stored value. isValid and getValidity forward to those checks alone,
 * so the flag is the only thing that can make this bean invalid.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractHasUnique;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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

public class HasUniqueImpl
extends AbstractHasUnique{

    /**
     * The set is wrapped unmodifiable because one static instance is returned to every caller. Its
     * single member is the same URI as ONE_ASSOCIATED_TYPE.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
                    Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
                                R2bHelper.C_PM_HAS_UNIQUE)));

    private static final URIRef ONE_ASSOCIATED_TYPE =
                    R2bHelper.C_PM_HAS_UNIQUE;

    /**
     * Instantiates a new has unique impl.
     *
     * @param pBeanSpace the bean space
     * @param pIdentity the identity
     */
    public HasUniqueImpl (RdfBeanSpace pBeanSpace,
            Element pIdentity) {
        super(pBeanSpace,
                pIdentity);
    }

    /**
     * Instantiates a new has unique impl.
     *
     * @param pBeanSpace the bean space
     */
    public HasUniqueImpl (RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes () {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType () {
        return ONE_ASSOCIATED_TYPE;
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasUnique#setUnique(java.lang.Boolean)
     */
    @Override
    public void setUnique (Boolean pUnique) {
        // Clearing the property first means this setter always leaves one value in place of any
        // earlier ones; without it, calling setUnique(true) and then setUnique(false) would keep
        // both literals.
        this.removeTriples(R2bHelper.P_PM_UNIQUE);
        this.getModel().add(this.newTriple(
                        R2bHelper.P_PM_UNIQUE,
                        pUnique, XSD.BOOLEAN));
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasUnique#getUnique()
     */
    @Override
    public Boolean getUnique() {
        Element aux = this.getValue(R2bHelper.P_PM_UNIQUE);
        
        // A missing value yields null rather than false, so callers can tell an unset flag from an
        // explicit false.
        return aux == null ? null : (Boolean) this.getDtMappings().toJava(
                                aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasUnique#removeUnique()
     */
    @Override
    public void removeUnique() {
        this.removeTriples(R2bHelper.P_PM_UNIQUE);
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasUnique#hasUnique()
     */
    @Override
    public boolean hasUnique () {
        // This is true as soon as any triple with this subject and property exists, whether or not
        // its value passes isUniqueValid.
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_UNIQUE));
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasUnique#isUniqueValid()
     */
    @Override
    public boolean isUniqueValid () {
        // With no stored values the loop never runs and the result stays true, so an absent flag
        // counts as valid.
        Collection<Element> values = this.getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        
        for(Element value : values){
            if(value.isLiteral()){
                // The checks run in order and short-circuit: a literal needs a datatype, that
                // datatype must be xsd:boolean, and the mappings must accept its lexical form.
                if(!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !this.getDtMappings().isValid(value.asLiteral())){
                   result = false;
                }
            }else{
                result = false;
            }
            
            // One bad value makes the whole property invalid, so the loop stops at the first
            // failure.
            if(!result){
                break;
            }
        }
        
        return result;
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasUnique#getUniqueInvalidityReasons()
     */
    @Override
    public Collection<InvalidityReason> getUniqueInvalidityReasons () {
        // Each value adds at most one reason, and non-literals are handled first because the
        // literal checks below need asLiteral.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        
        for(Element value : values){
            if(!value.isLiteral()){
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            
            // The type stays null when a value passes every check, and then no reason is recorded
            // for it.
            LiteralRangeViolationType type = null;
            
            // The branch order picks a single cause. A plain "true" gives NO_TYPE, a literal typed
            // xsd:int gives WRONG_TYPE, and only an xsd:boolean literal that the mappings reject
            // gives WRONG_LEXICAL_REPRESENTATION.
            if(!value.asLiteral().hasDatatype()){
                type = LiteralRangeViolationType.NO_TYPE;
            }else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())){
                type = LiteralRangeViolationType.WRONG_TYPE;
            }else if(!this.getDtMappings().isValid(value.asLiteral())){
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            
            if(type != null){
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, type));
            }
        }
        
        return reasons;
    }

    /**
     * The empty set means this class names no restricted properties of its own.
     */
    protected Collection<URIRef> getRestrictedProperties () {
        return Collections.emptySet();
    }

    public boolean isValid () {
        return this.isUniqueValid();
    }

    /**
     * Every reason from getUniqueInvalidityReasons is copied into a new Validity, so an absent
     * flag gives an empty Validity.
     */
    public Validity getValidity () {
        Validity validity = new Validity();
        
        for(InvalidityReason reason : this.getUniqueInvalidityReasons()){
            validity.addInvalidityReason(reason);
        }
        
        return validity;
    }

}
