/*
 * Binds the OrderByElement list contract to an RDF container. AbstractListOrderByElements does the
 * list work, while this class supplies the bean's RDF type, OrderByElement as the content type and
 * an empty restricted-property set. With no property checks declared, isValid returns true and
 * getValidity returns an empty Validity.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractListOrderByElements;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListOrderByElementsImpl extends AbstractListOrderByElements{

    /**
     * Wrapped unmodifiable, so callers of getAssociatedTypes cannot alter the shared static set.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(R2bHelper.C_CSQL_LIST_ORDER_BY_ELEMENTS)));
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_LIST_ORDER_BY_ELEMENTS;

    /**
     * Requires an ElementContainer identity; no constructor here creates a new one.
     */
    public ListOrderByElementsImpl(RdfBeanSpace pBeanSpace, ElementContainer pIdentity){
        super(pBeanSpace, pIdentity);
    }

    public Set<URIRef> getAssociatedTypes(){
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType(){
        return ONE_ASSOCIATED_TYPE;
    }

    @Override
    protected Element getContentType() {
        return R2bHelper.C_CSQL_ORDER_BY_ELEMENT;
    }

    @Override
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }

    public boolean isValid() {
        return true;
    }

    public Validity getValidity() {
        Validity validity = new Validity();
        return validity;
    }
}
