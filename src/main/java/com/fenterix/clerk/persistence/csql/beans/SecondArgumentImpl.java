/*
 * Concrete bean for second-argument nodes with no properties of its own. It reports
 * C_CSQL_SECOND_ARGUMENT as its only associated type, and with nothing to constrain, validation
 * always succeeds with an empty result.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractSecondArgument;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.*;

public class SecondArgumentImpl extends AbstractSecondArgument {

	//---------------------------------------
	// Constants defining associated types
	//--------------------------------------- 

	private static final Set<URIRef> ASSOCIATED_TYPES =  Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(C_CSQL_SECOND_ARGUMENT)));

	private static final URIRef ONE_ASSOCIATED_TYPE = C_CSQL_SECOND_ARGUMENT;


	//---------------------------------------
	// Constructors/Initializers
	//---------------------------------------

	public SecondArgumentImpl( RdfBeanSpace pBeanSpace, Element pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}

	public SecondArgumentImpl( RdfBeanSpace pBeanSpace)
	{
		super(pBeanSpace);
	}


	//---------------------------------------
	// Helper methods
	//---------------------------------------

	/** {@inheritDoc} */
	public Set<URIRef> getAssociatedTypes()
	{
		// The same unmodifiable set on every call, shared by all instances.
		return ASSOCIATED_TYPES;	
	}

	/** {@inheritDoc} */
	public URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
	}


	//---------------------------------------
	// Validity related methods
	//---------------------------------------

	/** {@inheritDoc} */
	protected Collection<URIRef> getRestrictedProperties()
	{
		// No restricted properties, so no cardinality limits apply.
		return Collections.emptySet();
	}

	/** {@inheritDoc} */
	public boolean isValid()
	{
		// Always true, since there is no property that could break a rule.
		return true;
	}

	/** {@inheritDoc} */
	public Validity getValidity()
	{
		// A new, empty Validity on each call, matching isValid always returning true.
		Validity validity = new Validity();
		return validity;
	}
}
