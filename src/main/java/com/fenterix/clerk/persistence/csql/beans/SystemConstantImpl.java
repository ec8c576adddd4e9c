/*
 * Backs the CSQL SystemConstant bean with triples in an RDF model, exposing one object property,
 * ConstantValue, whose values must resolve to beans of com.fenterix.system.beans.SystemConstant.
 * The accessors read and write triples whose subject is this bean's identity and whose predicate
 * is R2bHelper.P_CSQL_CONSTANT_VALUE. The two validation methods resolve each stored element
 * through the bean space and test its Java class. isValid delegates to the quick check, while
 * getValidity gathers every reason from the detailed one.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractSystemConstant;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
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
 * <p>
 * R2B Model Interface Implementation.
 * </p>
 *
 * <p>
 * Model "CSQL".
 * </p>
 *
 */
public class SystemConstantImpl extends AbstractSystemConstant {

    /**
     * Unmodifiable one-element set holding the CSQL SystemConstant class URI, shared by all
     * instances through getAssociatedTypes; the array cast returns the same array and only fixes
     * its static type.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES;
    private static final URIRef ONE_ASSOCIATED_TYPE;
    static {
        ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(URIRef[].class.cast(new URIRef[] {
          R2bHelper.C_CSQL_SYSTEM_CONSTANT
        }))));
        ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_SYSTEM_CONSTANT;
    }


    public SystemConstantImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }


    public SystemConstantImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }


    public Set<URIRef> getAssociatedTypes() {
        return SystemConstantImpl.ASSOCIATED_TYPES;
    }


    public URIRef getOneAssociatedType() {
        return SystemConstantImpl.ONE_ASSOCIATED_TYPE;
    }



    public void setConstantValue(com.fenterix.system.beans.SystemConstant pConstantValue) {
        // Removal comes before the add so the new triple is not itself cleared, and the property
        // ends up with the new value in place of older ones.
        removeTriples(R2bHelper.P_CSQL_CONSTANT_VALUE);
		getModel().add(new Triple[] {
                       newTriple(R2bHelper.P_CSQL_CONSTANT_VALUE, pConstantValue)
                  });
    }


    public com.fenterix.system.beans.SystemConstant getConstantValue() {
        // An empty result gives null; with several stored values, whichever one the collection's
        // iterator yields first is returned.
        Collection vals = getValues(com.fenterix.system.beans.SystemConstant.class, R2bHelper.P_CSQL_CONSTANT_VALUE);
        return vals.isEmpty() ? null : (com.fenterix.system.beans.SystemConstant)vals.iterator().next();
    }


    public void removeConstantValue() {
        removeTriples(R2bHelper.P_CSQL_CONSTANT_VALUE);
    }


    public boolean hasConstantValue() {
        // Tests the model against a pattern built from this identity and the predicate, without
        // resolving the value as getConstantValue does.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_CONSTANT_VALUE));
    }


    public boolean isConstantValueValid() {
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_CONSTANT_VALUE);
        // Starts true, so a bean with no ConstantValue at all counts as valid.
        boolean result = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            try {
              // A value passes only if the bean space resolves it to a non-null bean whose class
              // is SystemConstant or a subtype; a null bean or any exception marks it invalid.
              RdfBean resB = this.getSpace().get(val);
              if (resB != null) {
                result = com.fenterix.system.beans.SystemConstant.class.isAssignableFrom(resB.getClass());
              }
              else {
                result = false;
              }
            }
            catch (Exception e) {
              result = false;
            }
            // The first bad value decides the result, e.g. values [good, unresolvable, good]
            // return false right after the second.
            if (!result) {
                break;
            }
        }
        return result;
    }


    public Collection<InvalidityReason> getConstantValueInvalidityReasons() {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        // Unlike the quick check, this visits every value and adds one
        // ObjectPropertyRangeViolation for each one failing the same class test, so an empty or
        // all-valid property yields an empty set.
        Collection<Element> vals = getValues(R2bHelper.P_CSQL_CONSTANT_VALUE);
        boolean validity = true;
        for (Iterator<Element> i = vals.iterator(); i.hasNext();) {
            Element val = i.next();
            // Types are read before the try so a reason can still report them when resolving the
            // element throws.
            Collection<Element> types = getModel().getTypes(val);
            try {
              RdfBean resB = this.getSpace().get(val);
              if (resB != null) {
                validity = com.fenterix.system.beans.SystemConstant.class.isAssignableFrom(resB.getClass());
                if (!validity) {
                  result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_CONSTANT_VALUE, val, com.fenterix.system.beans.SystemConstant.class, types));
                }
              }
              else {
                validity = false;
                result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_CONSTANT_VALUE, val, com.fenterix.system.beans.SystemConstant.class, types));
              }
            }
            catch (Exception e) {
              validity = false;
              result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_CONSTANT_VALUE, val, com.fenterix.system.beans.SystemConstant.class, types));
            }
        }
        return result;
    }

    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }


    public boolean isValid() {
        // ConstantValue is the only property checked, so the bean's validity equals that
        // property's validity.
        return isConstantValueValid();
    }


    public Validity getValidity() {
        Validity result = new Validity();
        InvalidityReason aux = null;
        Collection<InvalidityReason> auxC = null;
        // With no bad values, the new Validity gets no reasons added.
        auxC = this.getConstantValueInvalidityReasons();
        for (Iterator<InvalidityReason> IT = auxC.iterator(); IT.hasNext(); ) {
          aux = IT.next();
          result.addInvalidityReason(aux);
        }
        return result;
    }

}
