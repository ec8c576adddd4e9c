/*
 * Types an RDF list container as a cre:ListPKColumns whose entries are PKColumn beans; the list
 * operations live in the parent class, and this class supplies only the class, the element type
 * and a validity that never reports a problem.
 */
package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.clerk.persistence.csql.beans.cre.custom.AbstractListPKColumns;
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

public class ListPKColumnsImpl extends AbstractListPKColumns {

    private static final Set<URIRef> ASSOCIATED_TYPES =
            Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
                    R2bHelper.C_CRE_LIST_PK_COLUMNS)));

    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CRE_LIST_PK_COLUMNS;

    /**
     * Takes a container rather than a plain element as identity, and there is no constructor
     * without an identity.
     */
    public ListPKColumnsImpl(final RdfBeanSpace pBeanSpace, final ElementContainer pIdentity) {
        super(pBeanSpace, pIdentity);
    }


    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }


    /**
     * Declares PKColumn as the class of the list's elements.
     */
    protected Element getContentType() {
        return R2bHelper.C_CRE_PK_COLUMN;
    }

    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }

    /**
     * No property of the container is checked, so this is always true and getValidity always
     * returns an empty Validity.
     */
    public boolean isValid() {
        return true;
    }

    public Validity getValidity() {
        final Validity validity = new Validity();
        return validity;
    }

}
