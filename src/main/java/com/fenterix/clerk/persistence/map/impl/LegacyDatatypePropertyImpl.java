/*
 * Maps a legacy datatype property onto an RDF model: each value is a triple whose subject is
 * getIdentity() and whose predicate is an R2bHelper constant, and this class adds no instance
 * fields of its own. Setters remove every triple for their predicate before adding one, while add
 * and single-value remove methods let multi-valued predicates change one literal at a time.
 * Getters read the triples back and convert literals to Java values through getDtMappings(), or
 * resolve object values to beans through getValues with a class. Each of the sixteen predicates
 * has a short-circuiting isXValid check and a getXInvalidityReasons collector, and isValid and
 * getValidity chain these in the same order.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacyDatatypeProperty;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LegacyDatatypePropertyImpl
	extends AbstractLegacyDatatypeProperty
{

	/**
	 * Type URIs reported by getAssociatedTypes: ten distinct constants wrapped in an unmodifiable
	 * HashSet, so every caller gets the same shared instance and add or remove calls throw
	 * UnsupportedOperationException. The HashSet keeps no order, so code must not rely on how
	 * these come out when iterated; a constant listed twice would collapse into one entry.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = 
		Collections.unmodifiableSet(
			new HashSet<URIRef>(
				Arrays.asList( new URIRef[] {
					R2bHelper.C_PM_LEGACY_DATATYPE_PROPERTY,
					R2bHelper.C_PM_PROPERTY,
					R2bHelper.C_PM_DATATYPE_PROPERTY,
					R2bHelper.C_PM_HAS_UNIQUE,
					R2bHelper.C_PM_HAS_NAMESPACE,
					R2bHelper.C_PM_SIMPLE_PROPERTY,
					R2bHelper.C_PM_HAS_DATATYPE_RANGE,
					R2bHelper.C_PM_LEGACY_PROPERTY,
					R2bHelper.C_PM_MODEL_ELEMENT,
					R2bHelper.C_COMMONS_HAS_NAME} )));

	/**
	 * The single type returned by getOneAssociatedType; it is also the first constant placed in
	 * ASSOCIATED_TYPES, so the two accessors agree.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LEGACY_DATATYPE_PROPERTY;

	
	/**
	 * Used when the subject element already exists; both arguments go to the superclass, which
	 * supplies the getIdentity() used as the subject of every triple below.
	 */
	public LegacyDatatypePropertyImpl( RdfBeanSpace pBeanSpace, Element pIdentity )
	{
		super( pBeanSpace, pIdentity );
		
	}
	
	/**
	 * No identity is passed here, so the subject later read through getIdentity() is whatever the
	 * superclass assigns.
	 */
	public LegacyDatatypePropertyImpl( RdfBeanSpace pBeanSpace )
	{
		super( pBeanSpace );
		
	}
//	----------------------------------------------	//	
//	constraints implementation
	protected Collection<URIRef> getRestrictedProperties()
	{
		// No predicate is restricted for this type; Collections.emptySet() is a shared immutable
		// set, so callers cannot add to it.
		return Collections.emptySet();
	}
//	end constraints implementation
//	----------------------------------------------	//	

	
//	--------------------------------------------------	//	
//	access to associated and represented types
	public Set<URIRef> getAssociatedTypes()
	{
		// Returns the shared unmodifiable set itself rather than a copy, so the call costs nothing
		// and cannot be used to change the types.
		return ASSOCIATED_TYPES;
		
	}
	
	public URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
		
	}
//	access to associated and represented types
//	--------------------------------------------------	//	

//	----------------------------------------------	//	
//	constraints implementation
	public boolean isValid()
	{
		// Stops at the first failing predicate, so it is cheaper than getValidity but does not say
		// what failed: a non-literal runtime URI ref value returns false before the namespace is
		// read. It covers the same sixteen predicates in the same order as getValidity; a new
		// property must be added to both or they disagree. Every check passes when its predicate
		// has no values, so a bean with no triples is valid.
		return
			isRuntimeUriRefValid()&&
			isNamespaceValid()&&
			isJpaSetterValid()&&
			isDomainValid()&&
			isUniqueValid()&&
			isDesignUriRefValid()&&
			isJpaGetterValid()&&
			isDefaultValueValid()&&
			isNameValid()&&
			isJpaAdderValid()&&
			isFormatValid()&&
			isJpaFieldValid()&&
			isColumnValid()&&
			isDatatypeRangeValid()&&
			isJpaRemoverValid()&&
			isPersistentValid();

	}
	
	public Validity getValidity()
	{
		// Unlike isValid, every collector runs, so one call gathers the problems of all sixteen
		// predicates at once.
		Validity validity = new Validity();
		
		// Reasons are copied one at a time into the shared Validity; a predicate with no stored
		// values contributes nothing.
		for ( InvalidityReason reason : getRuntimeUriRefInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getNamespaceInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getJpaSetterInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getDomainInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getUniqueInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getDesignUriRefInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getJpaGetterInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getDefaultValueInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getNameInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getJpaAdderInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getFormatInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getJpaFieldInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getColumnInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getDatatypeRangeInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getJpaRemoverInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		for ( InvalidityReason reason : getPersistentInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}	
		// If no collector found a problem, the Validity is returned with no reasons added.
		return validity;
	}
//	end constraints implementation
//	----------------------------------------------	//	
	// Properties
	
	@Override
	public void setRuntimeUriRef( String pRuntimeUriRef )
	{
		// Removing all existing runtime URI ref triples first keeps this predicate single-valued;
		// without it a second set call would leave two values for getValue to choose between.
		removeTriples( R2bHelper.P_PM_RUNTIME_URI_REF );
				
		// Written as an xsd:string literal, the only datatype isRuntimeUriRefValid accepts.
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING ) );
				
	}

	@Override
	public String getRuntimeUriRef(  )
	{
		// getValue yields one element or null, and null is passed through as a null result.
		Element aux = getValue( R2bHelper.P_PM_RUNTIME_URI_REF );
		// Unlike the multi-valued getters, no isLiteral() check is made before asLiteral(); the
		// lexical value is turned into a String by getDtMappings().
		return ( aux==null? null : (String)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.STRING) );
		
	}

	
	@Override
	public void removeRuntimeUriRef(  )
	{
		// Drops every triple of this predicate for the subject, so hasRuntimeUriRef returns false
		// afterwards.
		removeTriples( R2bHelper.P_PM_RUNTIME_URI_REF );
		
	}

    
    @Override
    public boolean hasRuntimeUriRef(  )
	{
    	// The pattern fixes only subject and predicate, so any object counts: a wrongly typed or
    	// non-literal value still makes this true while isRuntimeUriRefValid is false.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF ));

	}
    
	
	@Override
	public boolean isRuntimeUriRefValid( )
	{
		// Each stored value is judged on its own; with no values the loop never runs and the
		// result stays true.
		Collection<Element> values = getValues( R2bHelper.P_PM_RUNTIME_URI_REF );
		
		boolean result = true;
		for( Element value : values )
		{
			// Checks run in this order: is a literal, has a datatype, datatype equals xsd:string,
			// lexical form accepted by getDtMappings(); the || stops at the first that fails.
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			// One bad value settles the answer, so the rest are not inspected.
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons( )
	{
		// Records one reason per bad value instead of stopping; the set starts small since these
		// predicates usually hold few values.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		Collection<Element> values = getValues( R2bHelper.P_PM_RUNTIME_URI_REF );
		
		boolean result = true;
		for( Element value : values )
		{
			// A resource stored where a literal is expected is reported as NOT_A_LITERAL, and the
			// datatype checks are skipped for it.
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				// lrvt keeps only the first failing check: a plain "abc" with no datatype gives
				// NO_TYPE, "abc" typed xsd:int gives WRONG_TYPE, and only a literal already typed
				// xsd:string reaches the lexical test.
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				// Null means all three checks passed, so this value adds no reason.
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setNamespace( String pNamespace )
	{
		// Same replace-then-add pattern as setRuntimeUriRef: afterwards only the new namespace
		// triple remains for this subject.
		removeTriples( R2bHelper.P_PM_NAMESPACE );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING ) );
				
	}

	@Override
	public String getNamespace(  )
	{
		// Null when no namespace triple exists; otherwise the literal's value is mapped to a
		// String.
		Element aux = getValue( R2bHelper.P_PM_NAMESPACE );
		return ( aux==null? null : (String)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.STRING) );
		
	}

	
	@Override
	public void removeNamespace(  )
	{
		// Afterwards getNamespace returns null and hasNamespace returns false.
		removeTriples( R2bHelper.P_PM_NAMESPACE );
		
	}

    
    @Override
    public boolean hasNamespace(  )
	{
    	// True for any object under this predicate, whether or not it would pass isNamespaceValid.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_NAMESPACE ));

	}
    
	
	@Override
	public boolean isNamespaceValid( )
	{
		// True for no values; false as soon as one value is a non-literal, untyped, typed other
		// than xsd:string, or rejected by getDtMappings().
		Collection<Element> values = getValues( R2bHelper.P_PM_NAMESPACE );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getNamespaceInvalidityReasons( )
	{
		// Mirrors isNamespaceValid but adds a LiteralRangeViolation per failing value, carrying
		// the predicate, the value, the expected xsd:string and the kind of failure.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		Collection<Element> values = getValues( R2bHelper.P_PM_NAMESPACE );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				// The order of the branches decides what is reported: a literal with no datatype
				// is never tested for its lexical form.
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setJpaSetter( String pJpaSetter )
	{
		// A single-value setter on a multi-valued predicate: it clears every JPA setter value
		// first, so calling it after addJpaSetter leaves only pJpaSetter.
		removeTriples( R2bHelper.P_PM_JPA_SETTER );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING ) );
				
	}

	
	@Override
	public void setJpaSetter( Collection<String> pJpaSetter )
	{
		// Clears first and then adds each element, so an empty collection leaves no JPA setter at
		// all.
		removeJpaSetter();
		
		for ( String aux : pJpaSetter )
		{
			addJpaSetter( aux );		
		}
				
	}

	
	@Override
	public void addJpaSetter( String pJpaSetter )
	{
	
		// Appends without removing anything, so repeated calls build up several values for this
		// predicate.
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING ) );
				
	}

	
	@Override
	public void removeJpaSetter( String pJpaSetter )
	{
		// Targets the triple built from this string and xsd:string, the same form addJpaSetter and
		// setJpaSetter write.
		removeTriple( R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING );
		
	}

	
	@Override
	public void removeJpaSetter(  )
	{
		// Removes all values at once; setJpaSetter(Collection) depends on this to start from
		// empty.
		removeTriples( R2bHelper.P_PM_JPA_SETTER );
		
	}

	
	@Override
	public Collection<String> getJpaSetter(  )
	{
		// Non-literal values are skipped rather than failing, so the result may hold fewer entries
		// than there are stored triples.
		Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_SETTER );
		// Sized to the stored value count; values that convert to equal strings appear once.
		Collection<String> values = new HashSet<String>( literals.size() );
		
		for ( Element literal : literals)
		{
			if ( literal.isLiteral() )
			{
				values.add( (String) getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
			}
		}
		
		return values;
	}

	
	@Override
	public String getOneJpaSetter(  )
	{
		// Builds the whole set on every call; with several values the element returned depends on
		// HashSet order, not on the order of addJpaSetter calls.
		Collection<String> all = getJpaSetter();
		
		// An empty set gives null instead of letting the iterator throw NoSuchElementException.
		if ( all.isEmpty() )
		{	
			return null;
		}
		
		return all.iterator().next();
		
	}

    
    @Override
    public boolean hasJpaSetter(  )
	{
    	// Any stored object counts, including ones getJpaSetter skips because they are not
    	// literals.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_JPA_SETTER ));

	}
    
	
	@Override
	public boolean isJpaSetterValid( )
	{
		// Each JPA setter value is checked with the same chain as the single-valued string
		// predicates.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_SETTER );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			// The first bad value ends the loop.
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaSetterInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// Unlike getJpaSetter, values that are not literals are not skipped here but reported.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_SETTER );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				// A literal typed xsd:string but rejected by getDtMappings() is the only case that
				// yields WRONG_LEXICAL_REPRESENTATION.
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setDomain( Class pDomain )
	{
		// The value is a bean, so the two-argument newTriple is used with no datatype; existing
		// domain triples are removed first to keep one.
		removeTriples( R2bHelper.P_PM_DOMAIN );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_DOMAIN, pDomain ) );
				
	}

	@Override
	public Class getDomain(  )
	{
		// getValues with Class.class resolves the stored elements to beans of that type; empty
		// gives null, otherwise the first one is returned.
		Collection values = getValues( Class.class, R2bHelper.P_PM_DOMAIN );
		return( values.isEmpty() ? null : ( Class ) values.iterator().next() );
		
	}

	
	@Override
	public void removeDomain(  )
	{
		removeTriples( R2bHelper.P_PM_DOMAIN );
		
	}

    
    @Override
    public boolean hasDomain(  )
	{
    	// Matches on subject and predicate only, so an element that does not resolve to a Class
    	// bean still counts.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_DOMAIN ));

	}
    
	
	@Override
	public boolean isDomainValid( )
	{
		// Validity here is a type check on a bean, not a literal check: each value must resolve
		// through getSpace() to a bean whose class is assignable to Class.
		Collection<Element> values = getValues( R2bHelper.P_PM_DOMAIN );
		
		boolean result = true;
		for ( Element value : values )
		{
			try
			{
				// result is overwritten for each value, and the break after it makes a single
				// failure final.
				RdfBean aux = getSpace().get(value);
				if ( aux != null )
				{
					result = Class.class.isAssignableFrom( aux.getClass() );
				}
				else
				{
					// An element with no bean in the space counts as invalid.
					result = false;
				}
			}
			catch( Exception ex )
			{
				// A lookup that throws is turned into an invalid result and not passed to the
				// caller.
				result = false;
			}
			if ( ! result ) break;
		}
			
		return result;
	}

	
	@Override
	public Collection<InvalidityReason> getDomainInvalidityReasons( )
	{
		// Collects one ObjectPropertyRangeViolation per value that fails the same test as
		// isDomainValid.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		
		Collection<Element> values = getValues( R2bHelper.P_PM_DOMAIN );
		boolean result = true;
		for ( Element value : values )
		{
			// Types are read before the lookup so every failure path, the catch branch included,
			// can report what the element was declared to be.
			Collection<Element> types = getModel().getTypes( value );
			try
			{
				RdfBean aux = getSpace().get(value);
				if ( aux != null )
				{
					if ( ! Class.class.isAssignableFrom( aux.getClass() ) )
					{
						// Wrong class, missing bean and thrown lookup all produce identical
						// violations, so a reason cannot tell these three causes apart.
						reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_DOMAIN, value, Class.class, types ) );
					}
				}
				else
				{
					reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_DOMAIN, value, Class.class, types ) );
				}
			}
			catch( Exception ex )
			{
				reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_DOMAIN, value, Class.class, types ) );
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setUnique( Boolean pUnique )
	{
		// Keeps one unique flag by clearing old triples before adding.
		removeTriples( R2bHelper.P_PM_UNIQUE );
				
		// Stored as xsd:boolean, the datatype isUniqueValid expects.
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN ) );
				
	}

	@Override
	public Boolean getUnique(  )
	{
		Element aux = getValue( R2bHelper.P_PM_UNIQUE );
		// The cast assumes getDtMappings() returns a Boolean for an xsd:boolean literal; no triple
		// gives null rather than false.
		return ( aux==null? null : (Boolean)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.BOOLEAN) );
		
	}

	
	@Override
	public void removeUnique(  )
	{
		removeTriples( R2bHelper.P_PM_UNIQUE );
		
	}

    
    @Override
    public boolean hasUnique(  )
	{
    	// True once any unique triple exists, even a malformed one.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_UNIQUE ));

	}
    
	
	@Override
	public boolean isUniqueValid( )
	{
		// Same chain as the string predicates but against xsd:boolean: a literal "true" typed
		// xsd:string fails here.
		Collection<Element> values = getValues( R2bHelper.P_PM_UNIQUE );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getUniqueInvalidityReasons( )
	{
		// Reasons name xsd:boolean as the expected datatype for every failing unique value.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		Collection<Element> values = getValues( R2bHelper.P_PM_UNIQUE );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					// A boolean written as an untyped literal stops here and is never tested for
					// its lexical form.
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					// Reached only for literals typed xsd:boolean; whether their lexical form is
					// accepted is decided by getDtMappings().
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setDesignUriRef( String pDesignUriRef )
	{
		// Replaces any earlier design URI ref, so only the new xsd:string literal remains.
		removeTriples( R2bHelper.P_PM_DESIGN_URI_REF );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING ) );
				
	}

	@Override
	public String getDesignUriRef(  )
	{
		Element aux = getValue( R2bHelper.P_PM_DESIGN_URI_REF );
		// Null when absent; otherwise the literal is mapped to a String through getDtMappings().
		return ( aux==null? null : (String)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.STRING) );
		
	}

	
	@Override
	public void removeDesignUriRef(  )
	{
		removeTriples( R2bHelper.P_PM_DESIGN_URI_REF );
		
	}

    
    @Override
    public boolean hasDesignUriRef(  )
	{
    	// Any object under this predicate makes this true.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF ));

	}
    
	
	@Override
	public boolean isDesignUriRefValid( )
	{
		// Passes for no values; otherwise every design URI ref must be an xsd:string literal with
		// an accepted lexical form.
		Collection<Element> values = getValues( R2bHelper.P_PM_DESIGN_URI_REF );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons( )
	{
		// Collects a reason per bad design URI ref instead of stopping at the first.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		Collection<Element> values = getValues( R2bHelper.P_PM_DESIGN_URI_REF );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					// Untyped literals are reported as NO_TYPE and skip the later checks.
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setJpaGetter( String pJpaGetter )
	{
		// Clears every JPA getter value before writing this one, so earlier addJpaGetter calls are
		// undone.
		removeTriples( R2bHelper.P_PM_JPA_GETTER );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING ) );
				
	}

	
	@Override
	public void setJpaGetter( Collection<String> pJpaGetter )
	{
		// Replaces the whole set; an empty collection removes all JPA getters.
		removeJpaGetter();
		
		for ( String aux : pJpaGetter )
		{
			addJpaGetter( aux );		
		}
				
	}

	
	@Override
	public void addJpaGetter( String pJpaGetter )
	{
	
		// Adds another value without touching existing ones.
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING ) );
				
	}

	
	@Override
	public void removeJpaGetter( String pJpaGetter )
	{
		// Removes only the triple written from this exact string as xsd:string.
		removeTriple( R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING );
		
	}

	
	@Override
	public void removeJpaGetter(  )
	{
		removeTriples( R2bHelper.P_PM_JPA_GETTER );
		
	}

	
	@Override
	public Collection<String> getJpaGetter(  )
	{
		Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_GETTER );
		// Equal converted strings collapse into one entry, and non-literal values are left out.
		Collection<String> values = new HashSet<String>( literals.size() );
		
		for ( Element literal : literals)
		{
			if ( literal.isLiteral() )
			{
				values.add( (String) getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
			}
		}
		
		return values;
	}

	
	@Override
	public String getOneJpaGetter(  )
	{
		// With several getters the one returned follows HashSet order, not the order they were
		// added in.
		Collection<String> all = getJpaGetter();
		
		if ( all.isEmpty() )
		{	
			return null;
		}
		
		return all.iterator().next();
		
	}

    
    @Override
    public boolean hasJpaGetter(  )
	{
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_JPA_GETTER ));

	}
    
	
	@Override
	public boolean isJpaGetterValid( )
	{
		// Short-circuits on the first JPA getter that is not a well-formed xsd:string literal.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_GETTER );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaGetterInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// Same three-step literal check as the other string predicates, reporting every failure.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_GETTER );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setDefaultValue( String pDefaultValue )
	{
		// Clears all default values and stores this one; use addDefaultValue to keep existing
		// ones.
		removeTriples( R2bHelper.P_PM_DEFAULT_VALUE );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING ) );
				
	}

	
	@Override
	public void setDefaultValue( Collection<String> pDefaultValue )
	{
		// Clears, then adds each element in iteration order; an empty collection leaves no default
		// value.
		removeDefaultValue();
		
		for ( String aux : pDefaultValue )
		{
			addDefaultValue( aux );		
		}
				
	}

	
	@Override
	public void addDefaultValue( String pDefaultValue )
	{
	
		// Appends one more default value as an xsd:string literal.
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING ) );
				
	}

	
	@Override
	public void removeDefaultValue( String pDefaultValue )
	{
		// Removes the single default value written from this string; other defaults stay.
		removeTriple( R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING );
		
	}

	
	@Override
	public void removeDefaultValue(  )
	{
		removeTriples( R2bHelper.P_PM_DEFAULT_VALUE );
		
	}

	
	@Override
	public Collection<String> getDefaultValue(  )
	{
		// Default values that are not literals are dropped silently from the result.
		Collection<Element> literals = getValues( R2bHelper.P_PM_DEFAULT_VALUE );
		Collection<String> values = new HashSet<String>( literals.size() );
		
		for ( Element literal : literals)
		{
			if ( literal.isLiteral() )
			{
				values.add( (String) getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
			}
		}
		
		return values;
	}

	
	@Override
	public String getOneDefaultValue(  )
	{
		// Null when no default exists; otherwise one arbitrary element of the HashSet.
		Collection<String> all = getDefaultValue();
		
		if ( all.isEmpty() )
		{	
			return null;
		}
		
		return all.iterator().next();
		
	}

    
    @Override
    public boolean hasDefaultValue(  )
	{
    	// True if any default value triple exists, valid or not.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_DEFAULT_VALUE ));

	}
    
	
	@Override
	public boolean isDefaultValueValid( )
	{
		// Any default value that is non-literal, untyped, not xsd:string or lexically rejected
		// makes this false.
		Collection<Element> values = getValues( R2bHelper.P_PM_DEFAULT_VALUE );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDefaultValueInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// Every failing default value gets its own LiteralRangeViolation.
		Collection<Element> values = getValues( R2bHelper.P_PM_DEFAULT_VALUE );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DEFAULT_VALUE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DEFAULT_VALUE, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	public void setName( String pName )
	{
		// Name uses P_COMMONS_NAME rather than a P_PM predicate, but follows the same
		// replace-then-add pattern as the other multi-valued setters.
		removeTriples( R2bHelper.P_COMMONS_NAME );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING ) );
				
	}

	
	public void setName( Collection<String> pName )
	{
		// Clears all names first, so the collection becomes the complete set of names.
		removeName();
		
		for ( String aux : pName )
		{
			addName( aux );		
		}
				
	}

	
	public void addName( String pName )
	{
	
		// Adds a name without removing existing ones, so a bean can hold several.
		getModel().
			add( 
				newTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING ) );
				
	}

	
	public void removeName( String pName )
	{
		// Removes the triple written from this string as xsd:string; other names remain.
		removeTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING );
		
	}

	
	public void removeName(  )
	{
		removeTriples( R2bHelper.P_COMMONS_NAME );
		
	}

	
	public Collection<String> getName(  )
	{
		// Only literal names are converted; others are ignored.
		Collection<Element> literals = getValues( R2bHelper.P_COMMONS_NAME );
		Collection<String> values = new HashSet<String>( literals.size() );
		
		for ( Element literal : literals)
		{
			if ( literal.isLiteral() )
			{
				values.add( (String) getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
			}
		}
		
		return values;
	}

	
	public String getOneName(  )
	{
		// getOneName picks from an unordered set, so with two names either may come back.
		Collection<String> all = getName();
		
		if ( all.isEmpty() )
		{	
			return null;
		}
		
		return all.iterator().next();
		
	}

    
    public boolean hasName(  )
	{
    	// Checks the P_COMMONS_NAME predicate, matching every other name method.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_COMMONS_NAME ));

	}
    
	
	public boolean isNameValid( )
	{
		// Returns true with no names; a single malformed name makes it false.
		Collection<Element> values = getValues( R2bHelper.P_COMMONS_NAME );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	public Collection<InvalidityReason> getNameInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// Reasons name P_COMMONS_NAME as the predicate and xsd:string as the expected datatype.
		Collection<Element> values = getValues( R2bHelper.P_COMMONS_NAME );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_COMMONS_NAME, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setJpaAdder( String pJpaAdder )
	{
		// Replaces every JPA adder value with this single one.
		removeTriples( R2bHelper.P_PM_JPA_ADDER );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING ) );
				
	}

	
	@Override
	public void setJpaAdder( Collection<String> pJpaAdder )
	{
		// An empty collection leaves no JPA adder triples behind.
		removeJpaAdder();
		
		for ( String aux : pJpaAdder )
		{
			addJpaAdder( aux );		
		}
				
	}

	
	@Override
	public void addJpaAdder( String pJpaAdder )
	{
	
		// Appends one JPA adder literal; duplicates are not checked here.
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING ) );
				
	}

	
	@Override
	public void removeJpaAdder( String pJpaAdder )
	{
		// Removes just this JPA adder value, written as xsd:string.
		removeTriple( R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING );
		
	}

	
	@Override
	public void removeJpaAdder(  )
	{
		removeTriples( R2bHelper.P_PM_JPA_ADDER );
		
	}

	
	@Override
	public Collection<String> getJpaAdder(  )
	{
		// Non-literal JPA adder values are skipped; the rest are converted to strings.
		Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_ADDER );
		Collection<String> values = new HashSet<String>( literals.size() );
		
		for ( Element literal : literals)
		{
			if ( literal.isLiteral() )
			{
				values.add( (String) getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
			}
		}
		
		return values;
	}

	
	@Override
	public String getOneJpaAdder(  )
	{
		// Returns null for no values, else whichever element the HashSet iterator yields first.
		Collection<String> all = getJpaAdder();
		
		if ( all.isEmpty() )
		{	
			return null;
		}
		
		return all.iterator().next();
		
	}

    
    @Override
    public boolean hasJpaAdder(  )
	{
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_JPA_ADDER ));

	}
    
	
	@Override
	public boolean isJpaAdderValid( )
	{
		// The first non-conforming JPA adder value decides the result.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_ADDER );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaAdderInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// Every non-conforming JPA adder value is reported, not only the first.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_ADDER );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setFormat( String pFormat )
	{
		// Replaces all formats with this one; addFormat keeps existing ones.
		removeTriples( R2bHelper.P_PM_FORMAT );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING ) );
				
	}

	
	@Override
	public void setFormat( Collection<String> pFormat )
	{
		// Clears, then adds each format; an empty collection removes all formats.
		removeFormat();
		
		for ( String aux : pFormat )
		{
			addFormat( aux );		
		}
				
	}

	
	@Override
	public void addFormat( String pFormat )
	{
	
		// Appends a format value as an xsd:string literal.
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING ) );
				
	}

	
	@Override
	public void removeFormat( String pFormat )
	{
		// Removes only the format triple written from this exact string.
		removeTriple( R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING );
		
	}

	
	@Override
	public void removeFormat(  )
	{
		removeTriples( R2bHelper.P_PM_FORMAT );
		
	}

	
	@Override
	public Collection<String> getFormat(  )
	{
		// Formats that are not literals are left out of the result.
		Collection<Element> literals = getValues( R2bHelper.P_PM_FORMAT );
		Collection<String> values = new HashSet<String>( literals.size() );
		
		for ( Element literal : literals)
		{
			if ( literal.isLiteral() )
			{
				values.add( (String) getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
			}
		}
		
		return values;
	}

	
	@Override
	public String getOneFormat(  )
	{
		// Null for no formats; otherwise one element in HashSet order.
		Collection<String> all = getFormat();
		
		if ( all.isEmpty() )
		{	
			return null;
		}
		
		return all.iterator().next();
		
	}

    
    @Override
    public boolean hasFormat(  )
	{
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_FORMAT ));

	}
    
	
	@Override
	public boolean isFormatValid( )
	{
		// True only if every stored format is a well-formed xsd:string literal, or none is stored.
		Collection<Element> values = getValues( R2bHelper.P_PM_FORMAT );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getFormatInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// Reports each failing format with the first check it fails.
		Collection<Element> values = getValues( R2bHelper.P_PM_FORMAT );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_FORMAT, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_FORMAT, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setJpaField( String pJpaField )
	{
		// Clears all JPA field values and writes this one.
		removeTriples( R2bHelper.P_PM_JPA_FIELD );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING ) );
				
	}

	
	@Override
	public void setJpaField( Collection<String> pJpaField )
	{
		// Replaces the whole JPA field set; an empty collection leaves none.
		removeJpaField();
		
		for ( String aux : pJpaField )
		{
			addJpaField( aux );		
		}
				
	}

	
	@Override
	public void addJpaField( String pJpaField )
	{
	
		// Adds a JPA field value alongside the existing ones.
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING ) );
				
	}

	
	@Override
	public void removeJpaField( String pJpaField )
	{
		// Removes the single JPA field triple written from this string.
		removeTriple( R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING );
		
	}

	
	@Override
	public void removeJpaField(  )
	{
		removeTriples( R2bHelper.P_PM_JPA_FIELD );
		
	}

	
	@Override
	public Collection<String> getJpaField(  )
	{
		// Converts only literal JPA field values; others are skipped.
		Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_FIELD );
		Collection<String> values = new HashSet<String>( literals.size() );
		
		for ( Element literal : literals)
		{
			if ( literal.isLiteral() )
			{
				values.add( (String) getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
			}
		}
		
		return values;
	}

	
	@Override
	public String getOneJpaField(  )
	{
		// With several JPA fields the returned one is not tied to insertion order.
		Collection<String> all = getJpaField();
		
		if ( all.isEmpty() )
		{	
			return null;
		}
		
		return all.iterator().next();
		
	}

    
    @Override
    public boolean hasJpaField(  )
	{
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_JPA_FIELD ));

	}
    
	
	@Override
	public boolean isJpaFieldValid( )
	{
		// Stops at the first JPA field value that fails the literal checks.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_FIELD );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaFieldInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// One reason is recorded for each JPA field value that fails.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_FIELD );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setColumn( Column pColumn )
	{
		// Column is an object value like Domain: the bean is linked with the untyped newTriple
		// after old column triples are removed.
		removeTriples( R2bHelper.P_PM_COLUMN );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_COLUMN, pColumn ) );
				
	}

	@Override
	public Column getColumn(  )
	{
		// Resolves stored elements to Column beans; empty gives null, otherwise the first one.
		Collection values = getValues( Column.class, R2bHelper.P_PM_COLUMN );
		return( values.isEmpty() ? null : ( Column ) values.iterator().next() );
		
	}

	
	@Override
	public void removeColumn(  )
	{
		removeTriples( R2bHelper.P_PM_COLUMN );
		
	}

    
    @Override
    public boolean hasColumn(  )
	{
    	// True for any stored object, even one that does not resolve to a Column bean.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_COLUMN ));

	}
    
	
	@Override
	public boolean isColumnValid( )
	{
		// Each value must resolve through getSpace() to a bean assignable to Column; a missing
		// bean or a thrown lookup counts as invalid.
		Collection<Element> values = getValues( R2bHelper.P_PM_COLUMN );
		
		boolean result = true;
		for ( Element value : values )
		{
			try
			{
				RdfBean aux = getSpace().get(value);
				if ( aux != null )
				{
					result = Column.class.isAssignableFrom( aux.getClass() );
				}
				else
				{
					result = false;
				}
			}
			catch( Exception ex )
			{
				result = false;
			}
			if ( ! result ) break;
		}
			
		return result;
	}

	
	@Override
	public Collection<InvalidityReason> getColumnInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		
		// Collects one ObjectPropertyRangeViolation per column value failing the same test as
		// isColumnValid.
		Collection<Element> values = getValues( R2bHelper.P_PM_COLUMN );
		boolean result = true;
		for ( Element value : values )
		{
			// Types are read outside the try so the violation can carry them in every failure
			// branch.
			Collection<Element> types = getModel().getTypes( value );
			try
			{
				RdfBean aux = getSpace().get(value);
				if ( aux != null )
				{
					if ( ! Column.class.isAssignableFrom( aux.getClass() ) )
					{
						reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COLUMN, value, Column.class, types ) );
					}
				}
				else
				{
					reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COLUMN, value, Column.class, types ) );
				}
			}
			catch( Exception ex )
			{
				reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COLUMN, value, Column.class, types ) );
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setDatatypeRange( String pDatatypeRange )
	{
		// The datatype range is stored as an xsd:string literal, replacing any earlier one.
		removeTriples( R2bHelper.P_PM_DATATYPE_RANGE );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_DATATYPE_RANGE, pDatatypeRange, XSD.STRING ) );
				
	}

	@Override
	public String getDatatypeRange(  )
	{
		Element aux = getValue( R2bHelper.P_PM_DATATYPE_RANGE );
		// Null when absent; otherwise the string form of the stored literal.
		return ( aux==null? null : (String)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.STRING) );
		
	}

	
	@Override
	public void removeDatatypeRange(  )
	{
		removeTriples( R2bHelper.P_PM_DATATYPE_RANGE );
		
	}

    
    @Override
    public boolean hasDatatypeRange(  )
	{
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_DATATYPE_RANGE ));

	}
    
	
	@Override
	public boolean isDatatypeRangeValid( )
	{
		// A datatype range passes only as an xsd:string literal that getDtMappings() accepts.
		Collection<Element> values = getValues( R2bHelper.P_PM_DATATYPE_RANGE );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// Reports every failing datatype range value, not just the first.
		Collection<Element> values = getValues( R2bHelper.P_PM_DATATYPE_RANGE );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DATATYPE_RANGE, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setJpaRemover( String pJpaRemover )
	{
		// Clears all JPA remover values and keeps only this one.
		removeTriples( R2bHelper.P_PM_JPA_REMOVER );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING ) );
				
	}

	
	@Override
	public void setJpaRemover( Collection<String> pJpaRemover )
	{
		// Replaces the JPA remover set; an empty collection removes all.
		removeJpaRemover();
		
		for ( String aux : pJpaRemover )
		{
			addJpaRemover( aux );		
		}
				
	}

	
	@Override
	public void addJpaRemover( String pJpaRemover )
	{
	
		// Appends a JPA remover value without removing others.
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING ) );
				
	}

	
	@Override
	public void removeJpaRemover( String pJpaRemover )
	{
		// Removes one JPA remover triple written from this string as xsd:string.
		removeTriple( R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING );
		
	}

	
	@Override
	public void removeJpaRemover(  )
	{
		removeTriples( R2bHelper.P_PM_JPA_REMOVER );
		
	}

	
	@Override
	public Collection<String> getJpaRemover(  )
	{
		// Non-literal JPA remover values are skipped during conversion.
		Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_REMOVER );
		Collection<String> values = new HashSet<String>( literals.size() );
		
		for ( Element literal : literals)
		{
			if ( literal.isLiteral() )
			{
				values.add( (String) getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
			}
		}
		
		return values;
	}

	
	@Override
	public String getOneJpaRemover(  )
	{
		// Null for none; otherwise an element in HashSet iteration order.
		Collection<String> all = getJpaRemover();
		
		if ( all.isEmpty() )
		{	
			return null;
		}
		
		return all.iterator().next();
		
	}

    
    @Override
    public boolean hasJpaRemover(  )
	{
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_JPA_REMOVER ));

	}
    
	
	@Override
	public boolean isJpaRemoverValid( )
	{
		// The first JPA remover value that fails the literal checks ends the loop with false.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_REMOVER );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaRemoverInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// Each failing JPA remover value adds its own reason.
		Collection<Element> values = getValues( R2bHelper.P_PM_JPA_REMOVER );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.STRING.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
	@Override
	public void setPersistent( Boolean pPersistent )
	{
		// The persistent flag is kept single by removing old triples before adding the xsd:boolean
		// literal.
		removeTriples( R2bHelper.P_PM_PERSISTENT );
				
		getModel().
			add( 
				newTriple( R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN ) );
				
	}

	@Override
	public Boolean getPersistent(  )
	{
		Element aux = getValue( R2bHelper.P_PM_PERSISTENT );
		// No triple gives null rather than false; otherwise getDtMappings() converts the literal
		// and the cast assumes a Boolean.
		return ( aux==null? null : (Boolean)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.BOOLEAN) );
		
	}

	
	@Override
	public void removePersistent(  )
	{
		removeTriples( R2bHelper.P_PM_PERSISTENT );
		
	}

    
    @Override
    public boolean hasPersistent(  )
	{
    	// True once any persistent triple exists, valid or not.
    	return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_PERSISTENT ));

	}
    
	
	@Override
	public boolean isPersistentValid( )
	{
		// Checked against xsd:boolean: a literal typed xsd:string fails even when its text reads
		// true.
		Collection<Element> values = getValues( R2bHelper.P_PM_PERSISTENT );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				result = false;
			}
			else if ( ( ! value.asLiteral().hasDatatype() ) || ( ! XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) ) || ( ! getDtMappings().isValid( value.asLiteral()) ) )
			{
				result = false;		
			}
			if ( ! result) break;
		}
		
		return result;
	}

	@Override
	public Collection<InvalidityReason> getPersistentInvalidityReasons( )
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		// Reasons for the persistent flag name xsd:boolean as the expected datatype.
		Collection<Element> values = getValues( R2bHelper.P_PM_PERSISTENT );
		
		boolean result = true;
		for( Element value : values )
		{
			if ( ! value.isLiteral() )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType lrvt = null;
				if ( ! value.asLiteral().hasDatatype() )
				{	
					lrvt = LiteralRangeViolationType.NO_TYPE; 				
				}
				else if ( ! XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
				{	
					lrvt = LiteralRangeViolationType.WRONG_TYPE; 				
				}
				else if( ! getDtMappings().isValid( value.asLiteral()) )
				{
					lrvt = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if ( lrvt != null )
				{
					reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, lrvt ) );
				}
			}
		}
		
		return reasons;
	}		
	
}
