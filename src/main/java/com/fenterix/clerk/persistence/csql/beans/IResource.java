/*
 * Declares the bean view of a resource stored as RDF, adding eight properties to what
 * ModelElement, ComplexPropertyIResourceUnion and RdfBean already give. Each single-valued
 * property has a getter, setter, remove, has, validity check and invalidity reason list. The three
 * multi-valued ones (private and public visibility resources and individual id properties) also
 * get per-value add and remove, a collection setter, a one-value setter and getOne.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface IResource extends ModelElement, ComplexPropertyIResourceUnion, RdfBean{

    /**
     * Private visibility resources are multi-valued, so the getter returns a collection of
     * VisibilityResource beans rather than a single one.
     */
    public Collection<VisibilityResource> getPrivateVisibilityResource();

    public void addPrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource);

    public void removePrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource);

    public void removePrivateVisibilityResource();

    public void setPrivateVisibilityResource(Collection<VisibilityResource> pPrivateVisibilityResource);

    /**
     * This overload sits beside the collection setter so a caller holding one resource need not
     * wrap it in a collection first.
     */
    public void setPrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource);

    public VisibilityResource getOnePrivateVisibilityResource();

    public boolean hasPrivateVisibilityResource();

    public boolean isPrivateVisibilityResourceValid();

    public Collection<InvalidityReason> getPrivateVisibilityResourceInvalidityReasons();

    /**
     * Derived properties is single-valued and typed Boolean rather than boolean, so the getter can
     * return null, which a primitive could not, letting an unset flag differ from false.
     */
    public Boolean getDerivedProperties();

    public void setDerivedProperties(Boolean pDerivedProperties);

    public void removeDerivedProperties();

    public boolean hasDerivedProperties();

    public boolean isDerivedPropertiesValid();

    public Collection<InvalidityReason> getDerivedPropertiesInvalidityReasons();

    public Collection<IndividualIdProperty> getIndividualIdProperty();

    public void addIndividualIdProperty(IndividualIdProperty pIndividualIdProperty);

    public void removeIndividualIdProperty(IndividualIdProperty pIndividualIdProperty);

    public void removeIndividualIdProperty();

    public void setIndividualIdProperty(Collection<IndividualIdProperty> pIndividualIdProperty);

    public void setIndividualIdProperty(IndividualIdProperty pIndividualIdProperty);

    public IndividualIdProperty getOneIndividualIdProperty();

    public boolean hasIndividualIdProperty();

    public boolean isIndividualIdPropertyValid();

    public Collection<InvalidityReason> getIndividualIdPropertyInvalidityReasons();

    /**
     * Written fully qualified because the simple name is Class, and importing it would shadow
     * java.lang.Class throughout this file.
     */
    public com.fenterix.clerk.persistence.map.impl.Class getMapClass();

    public void setMapClass(com.fenterix.clerk.persistence.map.impl.Class pMapClass);

    public void removeMapClass();

    public boolean hasMapClass();

    public boolean isMapClassValid();

    public Collection<InvalidityReason> getMapClassInvalidityReasons();

    public Boolean getReadOnly();

    public void setReadOnly(Boolean pReadOnly);

    public void removeReadOnly();

    public boolean hasReadOnly();

    public boolean isReadOnlyValid();

    public Collection<InvalidityReason> getReadOnlyInvalidityReasons();

    /**
     * Public visibility resources mirror the private group above method for method, with the same
     * VisibilityResource element type.
     */
    public Collection<VisibilityResource> getPublicVisibilityResource();

    public void addPublicVisibilityResource(VisibilityResource pPublicVisibilityResource);

    public void removePublicVisibilityResource(VisibilityResource pPublicVisibilityResource);

    public void removePublicVisibilityResource();

    public void setPublicVisibilityResource(Collection<VisibilityResource> pPublicVisibilityResource);

    public void setPublicVisibilityResource(VisibilityResource pPublicVisibilityResource);

    public VisibilityResource getOnePublicVisibilityResource();

    public boolean hasPublicVisibilityResource();

    public boolean isPublicVisibilityResourceValid();

    public Collection<InvalidityReason> getPublicVisibilityResourceInvalidityReasons();

    /**
     * Document is the only String-valued property here; ReadOnly, DerivedProperties and Ordered
     * are the Boolean ones.
     */
    public String getDocument();

    public void setDocument(String pDocument);

    public void removeDocument();

    public boolean hasDocument();

    public boolean isDocumentValid();

    public Collection<InvalidityReason> getDocumentInvalidityReasons();

    public Boolean getOrdered();

    public void setOrdered(Boolean pOrdered);

    public void removeOrdered();

    public boolean hasOrdered();

    public boolean isOrderedValid();

    public Collection<InvalidityReason> getOrderedInvalidityReasons();

}
