/*
 * Maps the linked list of LegacyObjectPropertyBinding elements onto RDF types. The list carries
 * C_PM_LIST_LEGACY_OBJECT_PROPERTY_BINDINGS, returned as a one-element set and as a single value,
 * and each member is expected as C_PM_LEGACY_OBJECT_PROPERTY_BINDING. List handling comes from
 * AbstractListLegacyObjectPropertyBindings; this class only fills in constants and fixed validity
 * results.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractListLegacyObjectPropertyBindings;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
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

/**
 * An RDF Bean class read a linked list containing elements of type
 * LegacyObjectPropertyBinding.
 */
public class ListLegacyObjectPropertyBindingsImpl extends AbstractListLegacyObjectPropertyBindings
{
	/**
	 * This is a single shared instance, so callers of getAssociatedTypes all receive the same
	 * unmodifiable set. Modifying it throws UnsupportedOperationException.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(R2bHelper.C_PM_LIST_LEGACY_OBJECT_PROPERTY_BINDINGS)));
	
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LIST_LEGACY_OBJECT_PROPERTY_BINDINGS;
	
	/**
	 * Constructor
	 *
	 * @param pBeanSpace The RdfBeanSpace.
	 * @param pIdentity The ElementContainer identifying this linked list.
	 */
	public ListLegacyObjectPropertyBindingsImpl(RdfBeanSpace pBeanSpace, ElementContainer pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}
	
	@Override
	public Set<URIRef> getAssociatedTypes()
	{
		return ASSOCIATED_TYPES;
	}
	
	@Override
	public URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
	}
	
	@Override
	protected Element getContentType()
	{
		return R2bHelper.C_PM_LEGACY_OBJECT_PROPERTY_BINDING;
	}
	
	@Override
	protected Collection<URIRef> getRestrictedProperties()
	{
		return Collections.emptySet();
	}
	
	@Override
	public boolean isValid()
	{
		return true;
	}
	
	/**
	 * Each call returns a fresh Validity with nothing added to it, consistent with isValid always
	 * returning true.
	 */
	@Override
	public Validity getValidity()
	{
		Validity validity = new Validity();
		
		return validity;
	}
}
