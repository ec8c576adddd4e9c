/*
 * Keeps a visibility setting on an RDF resource as an object-property link under
 * R2bHelper.P_PM_VISIBILITY to a node that the bean space turns into a VisibilityEnum bean.
 * setVisibility replaces any earlier links with one triple pointing at the given bean.
 * getVisibility reads the values typed as VisibilityEnum and returns the first. Both validity
 * methods resolve each linked node through getSpace().get and reject nodes that fail to resolve,
 * resolve to null or resolve to some other bean class. isValid and getValidity forward to these
 * checks alone.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractHasVisibility;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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
import java.util.Set;

public class HasVisibilityImpl
extends AbstractHasVisibility{

    /**
     * The set is unmodifiable because this single static instance is handed to every caller.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
                    Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
                                R2bHelper.C_PM_HAS_VISIBILITY)));

    private static final URIRef ONE_ASSOCIATED_TYPE =
                    R2bHelper.C_PM_HAS_VISIBILITY;

    /**
     * Instantiates a new has visibility impl.
     *
     * @param pBeanSpace the bean space
     * @param pIdentity the identity
     */
    public HasVisibilityImpl (RdfBeanSpace pBeanSpace,
            Element pIdentity) {
        super(pBeanSpace,
                pIdentity);
    }

    /**
     * Instantiates a new has visibility impl.
     *
     * @param pBeanSpace the bean space
     */
    public HasVisibilityImpl (RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes () {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType () {
        return ONE_ASSOCIATED_TYPE;
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasVisibility#setVisibility(com.fenterix.clerk.persistence.map.impl.VisibilityEnum)
     */
    @Override
    public void setVisibility (VisibilityEnum pVisibility) {
        // Removing first makes the setter replace the value instead of adding another link
        // alongside the old ones.
        this.removeTriples(R2bHelper.P_PM_VISIBILITY);
        this.getModel().add(this.newTriple(
                        R2bHelper.P_PM_VISIBILITY, pVisibility));
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasVisibility#getVisibility()
     */
    @Override
    public VisibilityEnum getVisibility() {
        // When several links exist, the value returned is whichever the collection's iterator
        // yields first. With no links the result is null.
        Collection<VisibilityEnum> values = this.getValues(
                        VisibilityEnum.class, R2bHelper.P_PM_VISIBILITY);
        
        return values.isEmpty() ? null : values.iterator().next();
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasVisibility#removeVisibility()
     */
    @Override
    public void removeVisibility() {
        this.removeTriples(R2bHelper.P_PM_VISIBILITY);
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasVisibility#hasVisibility()
     */
    @Override
    public boolean hasVisibility () {
        // This reports any triple for the property, even one whose target does not resolve to a
        // VisibilityEnum.
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_VISIBILITY));
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasVisibility#isVisibilityValid()
     */
    @Override
    public boolean isVisibilityValid () {
        // With no links the loop is skipped and the property counts as valid.
        Collection<Element> values = this.getValues(R2bHelper.P_PM_VISIBILITY);
        boolean result = true;
        
        for(Element value : values){
            try{
                 RdfBean aux = this.getSpace().get(value);

                 if(aux != null){
                     // isAssignableFrom on the runtime class accepts VisibilityEnum itself and any
                     // subtype of it.
                     result = VisibilityEnum.class.isAssignableFrom(aux.getClass());
                 }else{
                     result = false;
                 }
            }catch(Exception ex){
                // A failure while resolving is treated as an invalid value instead of being
                // propagated, so validation never throws from this point.
                result = false;
            }
            
            if(!result){
                break;
            }
        }
        
        return result;
    }

    /* (non-Javadoc)
     * @see com.fenterix.clerk.persistence.map.custom.AbstractHasVisibility#getVisibilityInvalidityReasons()
     */
    @Override
    public Collection<InvalidityReason> getVisibilityInvalidityReasons () {
        // Each failing value adds one ObjectPropertyRangeViolation. A null bean, a wrong bean
        // class and an exception all produce the same kind of reason.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_VISIBILITY);
        boolean result = true;
        
        for(Element value : values){
            // The types are read from the model before resolving, so a violation can report them
            // even when resolution throws.
            Collection<Element> types = this.getModel().getTypes(value);
            
            try{
                 RdfBean aux = this.getSpace().get(value);

                 if(aux != null){
                     if(!VisibilityEnum.class.isAssignableFrom(aux.getClass())){
                         reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value,
                                 VisibilityEnum.class, types));
                     }
                 }else{
                     reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value,
                             VisibilityEnum.class, types));
                 }
            }catch(Exception ex){
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value,
                        VisibilityEnum.class, types));
            }
        }
        
        return reasons;
    }

    protected Collection<URIRef> getRestrictedProperties () {
        // The empty set means this class names no restricted properties of its own.
        return Collections.emptySet();
    }

    public boolean isValid () {
        return this.isVisibilityValid();
    }

    /**
     * Each visibility reason is copied into a fresh Validity. With no links or only valid links,
     * the result carries no reasons.
     */
    public Validity getValidity () {
        Validity validity = new Validity();
        
        for(InvalidityReason reason : this.getVisibilityInvalidityReasons()){
            validity.addInvalidityReason(reason);
        }
        
        return validity;
    }

}
