/*
 * Maps one inverse-functional-property model element onto RDF triples: no property value is held
 * in a Java field, and every accessor reads or writes triples in the model returned by getModel().
 * Each property pairs a predicate constant from R2bHelper with a family of accessors.
 * Single-valued setters replace every triple for their predicate. Collection-style properties also
 * offer add and per-value remove, and getters turn literals back into Java values through
 * getDtMappings(). Each property also has a fail-fast boolean check and a collector of
 * InvalidityReason objects, and isValid and getValidity combine these across all fourteen
 * properties.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractInverseFunctionalProperty;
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

/**
 * Concrete bean whose state lives in the RDF model. Its only fields are the two static type
 * constants below, so two instances never share Java-side state beyond those constants.
 */
public class InverseFunctionalPropertyImpl
	extends AbstractInverseFunctionalProperty
{
	/**
	 * RDF types associated with this bean. The HashSet copy removes any duplicate entries, and the
	 * unmodifiable wrapper stops callers from changing this one static set that every instance
	 * hands out.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet( 
			new HashSet<URIRef>( Arrays.asList( new URIRef[]{
			R2bHelper.C_PM_INVERSE_FUNCTIONAL_PROPERTY,
			R2bHelper.C_PM_PROPERTY,
			R2bHelper.C_PM_HAS_UNIQUE,
			R2bHelper.C_PM_HAS_NAMESPACE,
			R2bHelper.C_PM_MODEL_ELEMENT,
			R2bHelper.C_COMMONS_HAS_NAME,
		} ) ) );

	/**
	 * The single type reported when only one is wanted; it is also a member of ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_INVERSE_FUNCTIONAL_PROPERTY;

	/**
	 * Variant for an existing resource. Identity handling is left to the superclass, and
	 * getIdentity() is the subject used by every has-method below.
	 */
	public InverseFunctionalPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}
		
	/**
	 * Variant without an identity argument; the superclass decides which identity this bean's
	 * triples use.
	 */
	public InverseFunctionalPropertyImpl(RdfBeanSpace pBeanSpace)
	{
		super(pBeanSpace);
	}

	/**
	 * Returns the shared unmodifiable set itself, not a copy, so a caller that needs to change it
	 * must copy it first.
	 */
	public Set<URIRef> getAssociatedTypes()
	{
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
	}
	

/**
 * Single-valued write: existing runtime URI ref triples are removed before the new XSD.STRING
 * literal is added. Without the removal, older values would remain next to the new one, and
 * getRuntimeUriRef would then return whichever one getValue picks.
 */
public void setRuntimeUriRef( String pRuntimeUriRef )
{
	removeTriples( R2bHelper.P_PM_RUNTIME_URI_REF );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING ) } );
}
	
/**
 * Reads one value through getValue and converts its lexical form as XSD.STRING, returning null
 * when the property is absent. The value is used as a literal without the checks that
 * isRuntimeUriRefValid performs.
 */
public String getRuntimeUriRef()
{
	Element aux = this.getValue( R2bHelper.P_PM_RUNTIME_URI_REF );
	return ( aux == null ? null : (String)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.STRING ) );
}

/**
 * Removes every runtime URI ref triple, whatever its object, so a later hasRuntimeUriRef returns
 * false.
 */
public void removeRuntimeUriRef()
{
	removeTriples( R2bHelper.P_PM_RUNTIME_URI_REF );
}

/**
 * The pattern fixes only subject and predicate, so any object matches. A non-literal or wrongly
 * typed value still makes this true, even when isRuntimeUriRefValid is false.
 */
public boolean hasRuntimeUriRef()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF ) );
}

/**
 * Tests each value against four rules in order: it is a literal, it has a datatype, that datatype
 * is XSD.STRING, and the datatype mappings accept its lexical form. It stops at the first failure.
 * With no values the loop never runs, so an absent property counts as valid.
 */
public boolean isRuntimeUriRefValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_RUNTIME_URI_REF );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		// The break does not change the answer, because result is only ever set to false. It just
		// saves checking the remaining values. The reasons collector below walks every value
		// instead.
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Reports every bad value instead of stopping at the first. Example: values "a" typed XSD.STRING
 * and "a" with no datatype give one NO_TYPE violation, because the typed one passes all four
 * rules. The variable result is never read.
 */
public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_RUNTIME_URI_REF );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			// Null means no rule failed. The else-if chain records only the first failing rule per
			// value, in the same order that isRuntimeUriRefValid uses.
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Same replace-then-add pattern as setRuntimeUriRef, on the namespace predicate, so only the new
 * value remains afterwards.
 */
public void setNamespace( String pNamespace )
{
	removeTriples( R2bHelper.P_PM_NAMESPACE );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING ) } );
}
	
/**
 * Null when no namespace triple exists. If several exist, the choice among them is left to
 * getValue.
 */
public String getNamespace()
{
	Element aux = this.getValue( R2bHelper.P_PM_NAMESPACE );
	return ( aux == null ? null : (String)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.STRING ) );
}

public void removeNamespace()
{
	removeTriples( R2bHelper.P_PM_NAMESPACE );
}

/**
 * True for any namespace triple, including one that getNamespaceInvalidityReasons would reject.
 */
public boolean hasNamespace()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_NAMESPACE ) );
}

/**
 * An empty namespace gives true. The first value that breaks any rule gives false, and the
 * remaining values are not inspected.
 */
public boolean isNamespaceValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_NAMESPACE );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * A value that is not a literal gets NOT_A_LITERAL directly; literals go on to the datatype rules
 * in the else branch.
 */
public Collection<InvalidityReason> getNamespaceInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_NAMESPACE );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Replaces every setter value with this single string. Use addJpaSetter to keep the existing ones.
 */
public void setJpaSetter( String pJpaSetter )
{
	removeTriples( R2bHelper.P_PM_JPA_SETTER );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING ) } );
}

/**
 * Clears all values, then adds each element, so afterwards the stored values come only from the
 * collection. An empty collection leaves no setter triples. A null collection throws
 * NullPointerException from the loop, after the old values have already been removed.
 */
public void setJpaSetter( Collection<String> pJpaSetter )
{
	removeJpaSetter();
	for ( String aux : pJpaSetter )
	{
		addJpaSetter( aux );
	}
}	
	
/**
 * Appends without removing anything, which is what lets this property hold several values.
 */
public void addJpaSetter( String pJpaSetter )
{
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING ) } );
}

/**
 * Identifies the triple to drop by predicate, the given value and XSD.STRING; other setter values
 * stay.
 */
public void removeJpaSetter( String pJpaSetter )
{
	removeTriple( R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING );
}

public void removeJpaSetter()
{
	removeTriples( R2bHelper.P_PM_JPA_SETTER );
}

/**
 * Builds a HashSet of converted strings and skips non-literal values. The result can therefore be
 * smaller than the number of triples: two triples, one a resource, give a one-element set. Equal
 * strings collapse to one entry.
 */
public Collection<String> getJpaSetter()
{
	Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_SETTER );	
	Collection<String> values = new HashSet<String>( literals.size() );		
	for ( Element literal : literals )
	{		
		if ( literal.isLiteral() )
		{
			values.add( (String)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
		}
	}
	return values;
}

/**
 * Returns null when the set is empty, otherwise an element taken from an unordered HashSet.
 * Callers should not rely on which value they get when several exist.
 */
public String getOneJpaSetter()
{
	Collection<String> all = getJpaSetter();	
	if ( all.isEmpty() )
	{
		return null;
	}
	else
	{
		return all.iterator().next();
	}
}

/**
 * Can be true while getJpaSetter returns an empty set, for example when the only value is not a
 * literal.
 */
public boolean hasJpaSetter()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_SETTER ) );
}

/**
 * Same four ordered rules as the other string properties, applied to every setter value until one
 * fails.
 */
public boolean isJpaSetterValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_SETTER );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Several setter values can each add their own violation, so the returned set may hold more than
 * one entry.
 */
public Collection<InvalidityReason> getJpaSetterInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_SETTER );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Object-valued: newTriple receives the bean with no datatype, so the object is a resource rather
 * than a literal. Earlier domain triples are removed first.
 */
public void setDomain( Class pDomain )
{
	removeTriples( R2bHelper.P_PM_DOMAIN );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_DOMAIN, pDomain ) } );
}

/**
 * Asks the superclass for the domain values typed as Class and returns the first one it yields, or
 * null if there are none.
 */
public Class getDomain()
{
	Collection<Class> values = this.getValues( Class.class, R2bHelper.P_PM_DOMAIN );
	return ( values.isEmpty() ? null : values.iterator().next() );
}

public void removeDomain()
{
	removeTriples( R2bHelper.P_PM_DOMAIN );
}

/**
 * True for any domain triple, even one whose object does not resolve to a bean.
 */
public boolean hasDomain()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_DOMAIN ) );
}

/**
 * Valid when every value resolves through getSpace() to a bean whose runtime class is assignable
 * to Class. A null bean, or any exception from the lookup, counts as invalid and ends the loop. No
 * values gives true.
 */
public boolean isDomainValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_DOMAIN );	
	for ( Element value : values )
	{
		try
		{
			RdfBean aux = getSpace().get( value );			
			if ( aux != null )
			{
				// Assigned rather than combined with the earlier result; this is enough because
				// any false result breaks the loop immediately.
				result = Class.class.isAssignableFrom( aux.getClass() );
			}
			else
			{
				result = false;
			}
		}
		catch ( Exception ex )
		{
			// A failing lookup becomes an invalid result here instead of propagating to the
			// caller.
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Adds an ObjectPropertyRangeViolation for each value that fails to resolve, resolves to a bean of
 * another class, or makes the lookup throw. All three cases carry the same predicate, value,
 * expected class and types.
 */
public Collection<InvalidityReason> getDomainInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
	Collection<Element> values = getValues( R2bHelper.P_PM_DOMAIN );
	boolean result = true;
	for ( Element value : values ) 
	{
		// Read before the try so every violation branch can report the value's types; an exception
		// from getTypes itself is not caught here.
		Collection<Element> types = this.getModel().getTypes( value );
		try
		{
			RdfBean aux = getSpace().get( value );			
			if ( aux != null )
			{
				if ( !Class.class.isAssignableFrom( aux.getClass() ) )
				{		
					reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_DOMAIN, value, Class.class, types ) );
				}
			}
			else
			{
				reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_DOMAIN, value, Class.class, types ) );
			}
		}
		catch ( Exception ex )
		{
			reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_DOMAIN, value, Class.class, types ) );
		}
	}
	
	return reasons;
}


/**
 * Stored as an XSD.BOOLEAN literal, replacing any earlier values.
 */
public void setUnique( Boolean pUnique )
{
	removeTriples( R2bHelper.P_PM_UNIQUE );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN ) } );
}
	
/**
 * Converts the value as XSD.BOOLEAN and returns null, not false, when no triple exists, so callers
 * must tell unset apart from false.
 */
public Boolean getUnique()
{
	Element aux = this.getValue( R2bHelper.P_PM_UNIQUE );
	return ( aux == null ? null : (Boolean)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.BOOLEAN ) );
}

public void removeUnique()
{
	removeTriples( R2bHelper.P_PM_UNIQUE );
}

public boolean hasUnique()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_UNIQUE ) );
}

/**
 * Same ordered rules as the string properties, but the expected datatype is XSD.BOOLEAN. For
 * example, "true" typed XSD.STRING fails at the datatype comparison.
 */
public boolean isUniqueValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_UNIQUE );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * A literal typed XSD.BOOLEAN whose text the datatype mappings reject is reported as
 * WRONG_LEXICAL_REPRESENTATION, not WRONG_TYPE.
 */
public Collection<InvalidityReason> getUniqueInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_UNIQUE );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Replace-then-add on the design URI ref predicate, keeping the property single-valued.
 */
public void setDesignUriRef( String pDesignUriRef )
{
	removeTriples( R2bHelper.P_PM_DESIGN_URI_REF );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING ) } );
}
	
/**
 * Null when absent. Otherwise the lexical form of the value returned by getValue, converted as
 * XSD.STRING.
 */
public String getDesignUriRef()
{
	Element aux = this.getValue( R2bHelper.P_PM_DESIGN_URI_REF );
	return ( aux == null ? null : (String)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.STRING ) );
}

public void removeDesignUriRef()
{
	removeTriples( R2bHelper.P_PM_DESIGN_URI_REF );
}

public boolean hasDesignUriRef()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF ) );
}

/**
 * A value passes only if it is a literal, typed XSD.STRING, and accepted by the datatype mappings.
 */
public boolean isDesignUriRefValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_DESIGN_URI_REF );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Collects NOT_A_LITERAL, NO_TYPE, WRONG_TYPE or WRONG_LEXICAL_REPRESENTATION, at most one per
 * value.
 */
public Collection<InvalidityReason> getDesignUriRefInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_DESIGN_URI_REF );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Replaces every getter value with this one string.
 */
public void setJpaGetter( String pJpaGetter )
{
	removeTriples( R2bHelper.P_PM_JPA_GETTER );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING ) } );
}

/**
 * Remove-all followed by add-each, so the collection defines the complete set of getter values
 * afterwards.
 */
public void setJpaGetter( Collection<String> pJpaGetter )
{
	removeJpaGetter();
	for ( String aux : pJpaGetter )
	{
		addJpaGetter( aux );
	}
}	
	
/**
 * Adds a value while keeping the existing ones.
 */
public void addJpaGetter( String pJpaGetter )
{
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING ) } );
}

/**
 * Removes only the triple whose object matches this string typed XSD.STRING.
 */
public void removeJpaGetter( String pJpaGetter )
{
	removeTriple( R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING );
}

public void removeJpaGetter()
{
	removeTriples( R2bHelper.P_PM_JPA_GETTER );
}

/**
 * Non-literal values are skipped rather than reported; use getJpaGetterInvalidityReasons to see
 * them.
 */
public Collection<String> getJpaGetter()
{
	Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_GETTER );	
	Collection<String> values = new HashSet<String>( literals.size() );		
	for ( Element literal : literals )
	{		
		if ( literal.isLiteral() )
		{
			values.add( (String)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
		}
	}
	return values;
}

/**
 * Null when there are no literal getter values, otherwise an arbitrary one of them.
 */
public String getOneJpaGetter()
{
	Collection<String> all = getJpaGetter();	
	if ( all.isEmpty() )
	{
		return null;
	}
	else
	{
		return all.iterator().next();
	}
}

public boolean hasJpaGetter()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_GETTER ) );
}

/**
 * Stops at the first getter value that breaks a rule; true when there are none.
 */
public boolean isJpaGetterValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_GETTER );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Walks every getter value and reports each failing one.
 */
public Collection<InvalidityReason> getJpaGetterInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_GETTER );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Uses the commons name predicate rather than a P_PM one, but is otherwise handled like the JPA
 * string collections. This overload replaces all names with one.
 */
public void setName( String pName )
{
	removeTriples( R2bHelper.P_COMMONS_NAME );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING ) } );
}

/**
 * Clears every name, then adds each element of the collection in turn.
 */
public void setName( Collection<String> pName )
{
	removeName();
	for ( String aux : pName )
	{
		addName( aux );
	}
}	
	
/**
 * Keeps existing names, so a bean can carry several.
 */
public void addName( String pName )
{
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING ) } );
}

/**
 * Drops only the name triple with this value and XSD.STRING.
 */
public void removeName( String pName )
{
	removeTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING );
}

public void removeName()
{
	removeTriples( R2bHelper.P_COMMONS_NAME );
}

/**
 * Converts each literal name to a String and ignores other values; duplicate names collapse in the
 * HashSet.
 */
public Collection<String> getName()
{
	Collection<Element> literals = getValues( R2bHelper.P_COMMONS_NAME );	
	Collection<String> values = new HashSet<String>( literals.size() );		
	for ( Element literal : literals )
	{		
		if ( literal.isLiteral() )
		{
			values.add( (String)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
		}
	}
	return values;
}

/**
 * Null with no literal names. With several names, which one is returned is unspecified.
 */
public String getOneName()
{
	Collection<String> all = getName();	
	if ( all.isEmpty() )
	{
		return null;
	}
	else
	{
		return all.iterator().next();
	}
}

public boolean hasName()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_COMMONS_NAME ) );
}

/**
 * Names pass only as XSD.STRING literals with a lexical form the mappings accept.
 */
public boolean isNameValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_COMMONS_NAME );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * One violation per bad name value.
 */
public Collection<InvalidityReason> getNameInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_COMMONS_NAME );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Replaces all adder values with the single given string.
 */
public void setJpaAdder( String pJpaAdder )
{
	removeTriples( R2bHelper.P_PM_JPA_ADDER );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING ) } );
}

/**
 * Remove-all then add-each. An empty collection leaves the adder property absent, so hasJpaAdder
 * turns false.
 */
public void setJpaAdder( Collection<String> pJpaAdder )
{
	removeJpaAdder();
	for ( String aux : pJpaAdder )
	{
		addJpaAdder( aux );
	}
}	
	
/**
 * Adds without removing, so the property can hold several values.
 */
public void addJpaAdder( String pJpaAdder )
{
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING ) } );
}

/**
 * Removes the matching XSD.STRING adder triple only.
 */
public void removeJpaAdder( String pJpaAdder )
{
	removeTriple( R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING );
}

public void removeJpaAdder()
{
	removeTriples( R2bHelper.P_PM_JPA_ADDER );
}

/**
 * HashSet of converted literal values; other values are skipped.
 */
public Collection<String> getJpaAdder()
{
	Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_ADDER );	
	Collection<String> values = new HashSet<String>( literals.size() );		
	for ( Element literal : literals )
	{		
		if ( literal.isLiteral() )
		{
			values.add( (String)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
		}
	}
	return values;
}

/**
 * Returns any one adder, or null when none exist.
 */
public String getOneJpaAdder()
{
	Collection<String> all = getJpaAdder();	
	if ( all.isEmpty() )
	{
		return null;
	}
	else
	{
		return all.iterator().next();
	}
}

public boolean hasJpaAdder()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_ADDER ) );
}

/**
 * Stops at the first adder value that fails a rule.
 */
public boolean isJpaAdderValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_ADDER );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Reports every failing adder value.
 */
public Collection<InvalidityReason> getJpaAdderInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_ADDER );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Boolean single-valued write: old triples are removed, then one XSD.BOOLEAN literal is added.
 */
public void setIsSimple( Boolean pIsSimple )
{
	removeTriples( R2bHelper.P_PM_IS_SIMPLE );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_IS_SIMPLE, pIsSimple, XSD.BOOLEAN ) } );
}
	
/**
 * Returns null when unset, so callers must handle three states rather than two.
 */
public Boolean getIsSimple()
{
	Element aux = this.getValue( R2bHelper.P_PM_IS_SIMPLE );
	return ( aux == null ? null : (Boolean)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.BOOLEAN ) );
}

public void removeIsSimple()
{
	removeTriples( R2bHelper.P_PM_IS_SIMPLE );
}

public boolean hasIsSimple()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_IS_SIMPLE ) );
}

/**
 * Expects XSD.BOOLEAN. A value typed XSD.STRING, even with text "true", makes this false.
 */
public boolean isIsSimpleValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_IS_SIMPLE );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Reasons use XSD.BOOLEAN as the expected datatype.
 */
public Collection<InvalidityReason> getIsSimpleInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_IS_SIMPLE );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_IS_SIMPLE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_IS_SIMPLE, value, XSD.BOOLEAN, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Replaces all field values with one string.
 */
public void setJpaField( String pJpaField )
{
	removeTriples( R2bHelper.P_PM_JPA_FIELD );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING ) } );
}

/**
 * Clears all field values, then adds each element of the collection.
 */
public void setJpaField( Collection<String> pJpaField )
{
	removeJpaField();
	for ( String aux : pJpaField )
	{
		addJpaField( aux );
	}
}	
	
/**
 * Adds one more field value next to the existing ones.
 */
public void addJpaField( String pJpaField )
{
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING ) } );
}

/**
 * Removes only the field triple with this string and XSD.STRING.
 */
public void removeJpaField( String pJpaField )
{
	removeTriple( R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING );
}

public void removeJpaField()
{
	removeTriples( R2bHelper.P_PM_JPA_FIELD );
}

/**
 * Converts literal field values to Strings and skips anything else.
 */
public Collection<String> getJpaField()
{
	Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_FIELD );	
	Collection<String> values = new HashSet<String>( literals.size() );		
	for ( Element literal : literals )
	{		
		if ( literal.isLiteral() )
		{
			values.add( (String)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
		}
	}
	return values;
}

/**
 * Returns any one field value, or null when there are none.
 */
public String getOneJpaField()
{
	Collection<String> all = getJpaField();	
	if ( all.isEmpty() )
	{
		return null;
	}
	else
	{
		return all.iterator().next();
	}
}

public boolean hasJpaField()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_FIELD ) );
}

/**
 * Field values are checked in turn until one fails.
 */
public boolean isJpaFieldValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_FIELD );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * One violation per invalid field value.
 */
public Collection<InvalidityReason> getJpaFieldInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_FIELD );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Object-valued like setDomain: the column bean becomes the object of a single triple, after old
 * column triples are removed.
 */
public void setColumn( Column pColumn )
{
	removeTriples( R2bHelper.P_PM_COLUMN );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_COLUMN, pColumn ) } );
}

/**
 * First value of type Column reported by the superclass, or null.
 */
public Column getColumn()
{
	Collection<Column> values = this.getValues( Column.class, R2bHelper.P_PM_COLUMN );
	return ( values.isEmpty() ? null : values.iterator().next() );
}

public void removeColumn()
{
	removeTriples( R2bHelper.P_PM_COLUMN );
}

public boolean hasColumn()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_COLUMN ) );
}

/**
 * Valid only when every column value resolves to a bean whose class is assignable to Column. A
 * lookup exception or a missing bean makes it invalid.
 */
public boolean isColumnValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_COLUMN );	
	for ( Element value : values )
	{
		try
		{
			RdfBean aux = getSpace().get( value );			
			if ( aux != null )
			{
				result = Column.class.isAssignableFrom( aux.getClass() );
			}
			else
			{
				result = false;
			}
		}
		catch ( Exception ex )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Same three failure cases as getDomainInvalidityReasons, each reported with Column as the
 * expected class.
 */
public Collection<InvalidityReason> getColumnInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
	Collection<Element> values = getValues( R2bHelper.P_PM_COLUMN );
	boolean result = true;
	for ( Element value : values ) 
	{
		// Read before the try so the violations can carry the value's types.
		Collection<Element> types = this.getModel().getTypes( value );
		try
		{
			RdfBean aux = getSpace().get( value );			
			if ( aux != null )
			{
				if ( !Column.class.isAssignableFrom( aux.getClass() ) )
				{		
					reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COLUMN, value, Column.class, types ) );
				}
			}
			else
			{
				reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COLUMN, value, Column.class, types ) );
			}
		}
		catch ( Exception ex )
		{
			reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COLUMN, value, Column.class, types ) );
		}
	}
	
	return reasons;
}


/**
 * Replaces all remover values with one string.
 */
public void setJpaRemover( String pJpaRemover )
{
	removeTriples( R2bHelper.P_PM_JPA_REMOVER );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING ) } );
}

/**
 * Remove-all then add-each from the collection.
 */
public void setJpaRemover( Collection<String> pJpaRemover )
{
	removeJpaRemover();
	for ( String aux : pJpaRemover )
	{
		addJpaRemover( aux );
	}
}	
	
/**
 * Appends one remover value.
 */
public void addJpaRemover( String pJpaRemover )
{
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING ) } );
}

/**
 * Removes the matching XSD.STRING remover triple only.
 */
public void removeJpaRemover( String pJpaRemover )
{
	removeTriple( R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING );
}

public void removeJpaRemover()
{
	removeTriples( R2bHelper.P_PM_JPA_REMOVER );
}

/**
 * Builds the set of literal remover values, skipping non-literals.
 */
public Collection<String> getJpaRemover()
{
	Collection<Element> literals = getValues( R2bHelper.P_PM_JPA_REMOVER );	
	Collection<String> values = new HashSet<String>( literals.size() );		
	for ( Element literal : literals )
	{		
		if ( literal.isLiteral() )
		{
			values.add( (String)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
		}
	}
	return values;
}

/**
 * Any one remover value, or null when none exist.
 */
public String getOneJpaRemover()
{
	Collection<String> all = getJpaRemover();	
	if ( all.isEmpty() )
	{
		return null;
	}
	else
	{
		return all.iterator().next();
	}
}

public boolean hasJpaRemover()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_REMOVER ) );
}

/**
 * Stops at the first remover value that breaks a rule.
 */
public boolean isJpaRemoverValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_REMOVER );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Reports every invalid remover value.
 */
public Collection<InvalidityReason> getJpaRemoverInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_JPA_REMOVER );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, type ) );
			}
		}
	}
	
	return reasons;
}


/**
 * Replaces the persistent flag with a single XSD.BOOLEAN literal.
 */
public void setPersistent( Boolean pPersistent )
{
	removeTriples( R2bHelper.P_PM_PERSISTENT );
	this.getModel().add( new Triple[] { this.newTriple( R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN ) } );
}
	
/**
 * Returns null, not false, when no persistent triple exists.
 */
public Boolean getPersistent()
{
	Element aux = this.getValue( R2bHelper.P_PM_PERSISTENT );
	return ( aux == null ? null : (Boolean)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.BOOLEAN ) );
}

public void removePersistent()
{
	removeTriples( R2bHelper.P_PM_PERSISTENT );
}

public boolean hasPersistent()
{
	return this.getModel().contains( MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_PERSISTENT ) );
}

/**
 * Expects XSD.BOOLEAN literals whose text the datatype mappings accept.
 */
public boolean isPersistentValid()
{				
	boolean result = true;
	Collection<Element> values = getValues( R2bHelper.P_PM_PERSISTENT );	
	for ( Element value : values )
	{
		if ( !value.isLiteral() )
		{
			result = false;
		}
		else if ( !value.asLiteral().hasDatatype() )
		{
			result = false;
		}
		else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
		{
			result = false;
		}
		else if ( !getDtMappings().isValid( value.asLiteral() ) )
		{
			result = false;
		}
		
		if ( !result )
		{
			break;
		}
	}
	
	return result;
}

/**
 * Reports each persistent value that is not a valid XSD.BOOLEAN literal.
 */
public Collection<InvalidityReason> getPersistentInvalidityReasons()
{
	Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );;
	Collection<Element> values = getValues( R2bHelper.P_PM_PERSISTENT );
	boolean result = true;
	for ( Element value : values ) 
	{
		if ( !value.isLiteral() )
		{
			reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL ) );
		}
		else
		{
			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() )
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if ( !getDtMappings().isValid( value.asLiteral() ) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if ( type != null )
			{
				reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, type ) );
			}
		}
	}
	
	return reasons;
}

	/**
	 * This type restricts no properties; the returned empty set cannot be modified.
	 */
	@Override 
	protected Collection<URIRef> getRestrictedProperties() 
	{
		return Collections.emptySet();
	}
	
	/**
	 * Joins the fourteen property checks with &&, so evaluation stops at the first invalid
	 * property in the listed order. A bean with no triples is valid, because every check passes
	 * when there are no values.
	 */
	public boolean
	isValid()
	{
		return 
		isRuntimeUriRefValid()
		&& 
		isNamespaceValid()
		&& 
		isJpaSetterValid()
		&& 
		isDomainValid()
		&& 
		isUniqueValid()
		&& 
		isDesignUriRefValid()
		&& 
		isJpaGetterValid()
		&& 
		isNameValid()
		&& 
		isJpaAdderValid()
		&& 
		isIsSimpleValid()
		&& 
		isJpaFieldValid()
		&& 
		isColumnValid()
		&& 
		isJpaRemoverValid()
		&& 
		isPersistentValid();
	}

	/**
	 * Unlike isValid, this calls every collector, so the returned Validity holds reasons for all
	 * properties, added in the order listed. Example: a name typed XSD.INTEGER plus an
	 * unresolvable column gives one WRONG_TYPE and one column range violation.
	 */
	public Validity getValidity()
	{
		Validity validity = new Validity();
		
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
		
		for ( InvalidityReason reason : getNameInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}
		
		for ( InvalidityReason reason : getJpaAdderInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}
		
		for ( InvalidityReason reason : getIsSimpleInvalidityReasons() )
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
		
		for ( InvalidityReason reason : getJpaRemoverInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}
		
		for ( InvalidityReason reason : getPersistentInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}
		// An empty Validity, with no reasons added, means every property passed.
		return validity;
	}

}
