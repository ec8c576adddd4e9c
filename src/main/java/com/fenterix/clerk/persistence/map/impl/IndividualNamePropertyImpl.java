package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractIndividualNameProperty;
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
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Class for representing instances of the IndividualNameProperty type.
 */
public class IndividualNamePropertyImpl extends AbstractIndividualNameProperty 
{
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet( new HashSet<URIRef>( Arrays 
        .asList( new URIRef[]
            { 
                R2bHelper.C_PM_INDIVIDUAL_NAME_PROPERTY, 
                R2bHelper.C_PM_HAS_UNIQUE, 
                R2bHelper.C_PM_DATATYPE_PROPERTY, 
                R2bHelper.C_PM_HAS_DATATYPE_RANGE, 
                R2bHelper.C_COMMONS_HAS_NAME, 
                R2bHelper.C_PM_NATIVE_SIMPLE_DATATYPE_PROPERTY, 
                R2bHelper.C_PM_PROPERTY, 
                R2bHelper.C_PM_HAS_VISIBILITY, 
                R2bHelper.C_PM_HAS_NAMESPACE, 
                R2bHelper.C_PM_SIMPLE_PROPERTY, 
                R2bHelper.C_PM_NATIVE_PROPERTY, 
                R2bHelper.C_PM_MODEL_ELEMENT
            } ) ) );

    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_INDIVIDUAL_NAME_PROPERTY;

    public IndividualNamePropertyImpl( com.fenterix.sw.tools.r2b.RdfBeanSpace pBeanSpace, com.fenterix.sw.elements.Element pIdentity )
    {
        super( pBeanSpace, pIdentity );
    }
    
    public IndividualNamePropertyImpl( com.fenterix.sw.tools.r2b.RdfBeanSpace pBeanSpace )
    {
        super( pBeanSpace );
    }

    public Set<URIRef> getAssociatedTypes()
    {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType()
    {
        return ONE_ASSOCIATED_TYPE;
    }

    
    @Override
    public void setRuntimeUriRef( java.lang.String pRuntimeUriRef )
    {
        this.removeTriples( R2bHelper.P_PM_RUNTIME_URI_REF );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, com.fenterix.sw.elements.XSD.STRING ) );        
    }

    @Override
    public java.lang.String getRuntimeUriRef()
    {
        Element aux = this.getValue( R2bHelper.P_PM_RUNTIME_URI_REF );
        return aux == null ? null : (String) this.getDtMappings().toJava( aux.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeRuntimeUriRef()
    {
        this.removeTriples( R2bHelper.P_PM_RUNTIME_URI_REF );
    }

    @Override
    public boolean hasRuntimeUriRef()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF ) );
    }

    @Override
    public boolean isRuntimeUriRefValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_RUNTIME_URI_REF );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_RUNTIME_URI_REF );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_RUNTIME_URI_REF,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                 else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                 {
                     type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                 }
                                
                 if (type != null)
                 {
                     reasons.add( new LiteralRangeViolation(
                             R2bHelper.P_PM_RUNTIME_URI_REF,
                             value,
                             XSD.STRING,
                             type ) );
                 }
            }
        }

        return reasons;
    }

    
    @Override
    public void setJpaSetter( java.lang.String pJpaSetter )
    {
        this.removeTriples( R2bHelper.P_PM_JPA_SETTER );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_SETTER, pJpaSetter, com.fenterix.sw.elements.XSD.STRING ) );
    }         

    @Override
    public void setJpaSetter( Collection<java.lang.String> pJpaSetter )
    {
        this.removeJpaSetter();

        for ( String aux : pJpaSetter )
        {
            this.addJpaSetter( aux );
        }
    }

    @Override
    public void addJpaSetter( java.lang.String pJpaSetter )
    {
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_SETTER, pJpaSetter, com.fenterix.sw.elements.XSD.STRING ) );
    }

    @Override
    public void removeJpaSetter( java.lang.String pJpaSetter )
    {
        this.removeTriple( R2bHelper.P_PM_JPA_SETTER, pJpaSetter, com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeJpaSetter()
    {
        this.removeTriples( R2bHelper.P_PM_JPA_SETTER  );        
    }

    @Override
    public Collection<java.lang.String> getJpaSetter()
    {
        Collection<Element> literals = this.getValues( R2bHelper.P_PM_JPA_SETTER );
        Collection<String> values = new HashSet<String>( literals.size() );

        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (String) this.getDtMappings().toJava( literal.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING ) );
            }
        }

        return values;
    }

    @Override
    public java.lang.String getOneJpaSetter()
    {
        Collection<java.lang.String> all = this.getJpaSetter();

        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaSetter()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_SETTER ) );
    }

    @Override
    public boolean isJpaSetterValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_SETTER );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if ( !result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getJpaSetterInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_SETTER );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_SETTER,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_SETTER,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setNamespace( java.lang.String pNamespace )
    {
        this.removeTriples( R2bHelper.P_PM_NAMESPACE );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_NAMESPACE, pNamespace, com.fenterix.sw.elements.XSD.STRING ) );        
    }

    @Override
    public java.lang.String getNamespace()
    {
        Element aux = this.getValue( R2bHelper.P_PM_NAMESPACE );
        return aux == null ? null : (String) this.getDtMappings().toJava( aux.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeNamespace()
    {
        this.removeTriples( R2bHelper.P_PM_NAMESPACE );
    }

    @Override
    public boolean hasNamespace()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_NAMESPACE ) );
    }

    @Override
    public boolean isNamespaceValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_NAMESPACE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getNamespaceInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_NAMESPACE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_NAMESPACE,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_NAMESPACE,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setDomain( Class pDomain )
    {
        this.removeTriples( R2bHelper.P_PM_DOMAIN );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_DOMAIN, pDomain ) );        
    }

    @Override
    public Class getDomain()
    {
        Collection<Class> values = this.getValues( Class.class,  R2bHelper.P_PM_DOMAIN );
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeDomain()
    {
        this.removeTriples( R2bHelper.P_PM_DOMAIN );
    }

    @Override
    public boolean hasDomain()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_DOMAIN ) );
    }

    @Override
    public boolean isDomainValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_DOMAIN );
        boolean result = true;

        for ( Element value : values )
        {
            try
            {
                RdfBean aux = this.getSpace().get( value );
                
                if (aux != null)
                {
                    result = Class.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            
            catch (Exception ex)
            {
                result = false;
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getDomainInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_DOMAIN );
        boolean result = true;

        for ( Element value : values )
        {
            Collection<Element> types = this.getModel().getTypes( value );
            
            try
            {
                RdfBean aux = this.getSpace().get( value );
                
                if (aux != null)
                {
                    if (!Class.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(  new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_DOMAIN,
                                value,
                                Class.class,
                                types));
                    }
                }
                else
                {
                    reasons.add(  new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_DOMAIN,
                            value,
                            Class.class,
                            types));
                }
            }
            
            catch (Exception ex)
            {
                reasons.add(  new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_DOMAIN,
                        value,
                        Class.class,
                        types));
            }
        }

        return reasons;
    }

    
    @Override
    public void setUnique( java.lang.Boolean pUnique )
    {
        this.removeTriples( R2bHelper.P_PM_UNIQUE );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_UNIQUE, pUnique, com.fenterix.sw.elements.XSD.BOOLEAN ) );        
    }

    @Override
    public java.lang.Boolean getUnique()
    {
        Element aux = this.getValue( R2bHelper.P_PM_UNIQUE );
        return aux == null ? null : (Boolean) this.getDtMappings().toJava( aux.asLiteral().getValue(), com.fenterix.sw.elements.XSD.BOOLEAN );
    }

    @Override
    public void removeUnique()
    {
        this.removeTriples( R2bHelper.P_PM_UNIQUE );
    }

    @Override
    public boolean hasUnique()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_UNIQUE ) );
    }

    @Override
    public boolean isUniqueValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_UNIQUE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getUniqueInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_UNIQUE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_UNIQUE,
                        value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_UNIQUE,
                            value,
                            XSD.BOOLEAN,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setDesignUriRef( java.lang.String pDesignUriRef )
    {
        this.removeTriples( R2bHelper.P_PM_DESIGN_URI_REF );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, com.fenterix.sw.elements.XSD.STRING ) );        
    }

    @Override
    public java.lang.String getDesignUriRef()
    {
        Element aux = this.getValue( R2bHelper.P_PM_DESIGN_URI_REF );
        return aux == null ? null : (String) this.getDtMappings().toJava( aux.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeDesignUriRef()
    {
        this.removeTriples( R2bHelper.P_PM_DESIGN_URI_REF );
    }

    @Override
    public boolean hasDesignUriRef()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF ) );
    }

    @Override
    public boolean isDesignUriRefValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_DESIGN_URI_REF );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_DESIGN_URI_REF );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_DESIGN_URI_REF,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_DESIGN_URI_REF,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setDefaultValue( java.lang.String pDefaultValue )
    {
        this.removeTriples( R2bHelper.P_PM_DEFAULT_VALUE );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, com.fenterix.sw.elements.XSD.STRING ) );
    }         

    @Override
    public void setDefaultValue( Collection<java.lang.String> pDefaultValue )
    {
        this.removeDefaultValue();

        for ( String aux : pDefaultValue )
        {
            this.addDefaultValue( aux );
        }
    }

    @Override
    public void addDefaultValue( java.lang.String pDefaultValue )
    {
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, com.fenterix.sw.elements.XSD.STRING ) );
    }

    @Override
    public void removeDefaultValue( java.lang.String pDefaultValue )
    {
        this.removeTriple( R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeDefaultValue()
    {
        this.removeTriples( R2bHelper.P_PM_DEFAULT_VALUE  );        
    }

    @Override
    public Collection<java.lang.String> getDefaultValue()
    {
        Collection<Element> literals = this.getValues( R2bHelper.P_PM_DEFAULT_VALUE );
        Collection<String> values = new HashSet<String>( literals.size() );

        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (String) this.getDtMappings().toJava( literal.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING ) );
            }
        }

        return values;
    }

    @Override
    public java.lang.String getOneDefaultValue()
    {
        Collection<java.lang.String> all = this.getDefaultValue();

        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasDefaultValue()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_DEFAULT_VALUE ) );
    }

    @Override
    public boolean isDefaultValueValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_DEFAULT_VALUE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if ( !result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getDefaultValueInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_DEFAULT_VALUE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_DEFAULT_VALUE,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_DEFAULT_VALUE,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setJpaGetter( java.lang.String pJpaGetter )
    {
        this.removeTriples( R2bHelper.P_PM_JPA_GETTER );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_GETTER, pJpaGetter, com.fenterix.sw.elements.XSD.STRING ) );
    }         

    @Override
    public void setJpaGetter( Collection<java.lang.String> pJpaGetter )
    {
        this.removeJpaGetter();

        for ( String aux : pJpaGetter )
        {
            this.addJpaGetter( aux );
        }
    }

    @Override
    public void addJpaGetter( java.lang.String pJpaGetter )
    {
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_GETTER, pJpaGetter, com.fenterix.sw.elements.XSD.STRING ) );
    }

    @Override
    public void removeJpaGetter( java.lang.String pJpaGetter )
    {
        this.removeTriple( R2bHelper.P_PM_JPA_GETTER, pJpaGetter, com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeJpaGetter()
    {
        this.removeTriples( R2bHelper.P_PM_JPA_GETTER  );        
    }

    @Override
    public Collection<java.lang.String> getJpaGetter()
    {
        Collection<Element> literals = this.getValues( R2bHelper.P_PM_JPA_GETTER );
        Collection<String> values = new HashSet<String>( literals.size() );

        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (String) this.getDtMappings().toJava( literal.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING ) );
            }
        }

        return values;
    }

    @Override
    public java.lang.String getOneJpaGetter()
    {
        Collection<java.lang.String> all = this.getJpaGetter();

        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaGetter()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_GETTER ) );
    }

    @Override
    public boolean isJpaGetterValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_GETTER );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if ( !result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getJpaGetterInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_GETTER );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_GETTER,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_GETTER,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setFormat( java.lang.String pFormat )
    {
        this.removeTriples( R2bHelper.P_PM_FORMAT );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_FORMAT, pFormat, com.fenterix.sw.elements.XSD.STRING ) );
    }         

    @Override
    public void setFormat( Collection<java.lang.String> pFormat )
    {
        this.removeFormat();

        for ( String aux : pFormat )
        {
            this.addFormat( aux );
        }
    }

    @Override
    public void addFormat( java.lang.String pFormat )
    {
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_FORMAT, pFormat, com.fenterix.sw.elements.XSD.STRING ) );
    }

    @Override
    public void removeFormat( java.lang.String pFormat )
    {
        this.removeTriple( R2bHelper.P_PM_FORMAT, pFormat, com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeFormat()
    {
        this.removeTriples( R2bHelper.P_PM_FORMAT  );        
    }

    @Override
    public Collection<java.lang.String> getFormat()
    {
        Collection<Element> literals = this.getValues( R2bHelper.P_PM_FORMAT );
        Collection<String> values = new HashSet<String>( literals.size() );

        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (String) this.getDtMappings().toJava( literal.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING ) );
            }
        }

        return values;
    }

    @Override
    public java.lang.String getOneFormat()
    {
        Collection<java.lang.String> all = this.getFormat();

        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasFormat()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_FORMAT ) );
    }

    @Override
    public boolean isFormatValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_FORMAT );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if ( !result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getFormatInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_FORMAT );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_FORMAT,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_FORMAT,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setJpaAdder( java.lang.String pJpaAdder )
    {
        this.removeTriples( R2bHelper.P_PM_JPA_ADDER );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_ADDER, pJpaAdder, com.fenterix.sw.elements.XSD.STRING ) );
    }         

    @Override
    public void setJpaAdder( Collection<java.lang.String> pJpaAdder )
    {
        this.removeJpaAdder();

        for ( String aux : pJpaAdder )
        {
            this.addJpaAdder( aux );
        }
    }

    @Override
    public void addJpaAdder( java.lang.String pJpaAdder )
    {
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_ADDER, pJpaAdder, com.fenterix.sw.elements.XSD.STRING ) );
    }

    @Override
    public void removeJpaAdder( java.lang.String pJpaAdder )
    {
        this.removeTriple( R2bHelper.P_PM_JPA_ADDER, pJpaAdder, com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeJpaAdder()
    {
        this.removeTriples( R2bHelper.P_PM_JPA_ADDER  );        
    }

    @Override
    public Collection<java.lang.String> getJpaAdder()
    {
        Collection<Element> literals = this.getValues( R2bHelper.P_PM_JPA_ADDER );
        Collection<String> values = new HashSet<String>( literals.size() );

        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (String) this.getDtMappings().toJava( literal.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING ) );
            }
        }

        return values;
    }

    @Override
    public java.lang.String getOneJpaAdder()
    {
        Collection<java.lang.String> all = this.getJpaAdder();

        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaAdder()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_ADDER ) );
    }

    @Override
    public boolean isJpaAdderValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_ADDER );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if ( !result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getJpaAdderInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_ADDER );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_ADDER,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_ADDER,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    public void setName( java.lang.String pName )
    {
        this.removeTriples( R2bHelper.P_COMMONS_NAME );
        this.getModel().add(
                this.newTriple( R2bHelper.P_COMMONS_NAME, pName, com.fenterix.sw.elements.XSD.STRING ) );
    }         

    public void setName( Collection<java.lang.String> pName )
    {
        this.removeName();

        for ( String aux : pName )
        {
            this.addName( aux );
        }
    }

    public void addName( java.lang.String pName )
    {
        this.getModel().add(
                this.newTriple( R2bHelper.P_COMMONS_NAME, pName, com.fenterix.sw.elements.XSD.STRING ) );
    }

    public void removeName( java.lang.String pName )
    {
        this.removeTriple( R2bHelper.P_COMMONS_NAME, pName, com.fenterix.sw.elements.XSD.STRING );
    }

    public void removeName()
    {
        this.removeTriples( R2bHelper.P_COMMONS_NAME  );        
    }

    public Collection<java.lang.String> getName()
    {
        Collection<Element> literals = this.getValues( R2bHelper.P_COMMONS_NAME );
        Collection<String> values = new HashSet<String>( literals.size() );

        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (String) this.getDtMappings().toJava( literal.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING ) );
            }
        }

        return values;
    }

    public java.lang.String getOneName()
    {
        Collection<java.lang.String> all = this.getName();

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
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_COMMONS_NAME ) );
    }

    public boolean isNameValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_COMMONS_NAME );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if ( !result)
            {
                break;
            }
        }

        return result;
    }
    
    public Collection<InvalidityReason> getNameInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_COMMONS_NAME );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_COMMONS_NAME,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_COMMONS_NAME,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setJpaField( java.lang.String pJpaField )
    {
        this.removeTriples( R2bHelper.P_PM_JPA_FIELD );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_FIELD, pJpaField, com.fenterix.sw.elements.XSD.STRING ) );
    }         

    @Override
    public void setJpaField( Collection<java.lang.String> pJpaField )
    {
        this.removeJpaField();

        for ( String aux : pJpaField )
        {
            this.addJpaField( aux );
        }
    }

    @Override
    public void addJpaField( java.lang.String pJpaField )
    {
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_FIELD, pJpaField, com.fenterix.sw.elements.XSD.STRING ) );
    }

    @Override
    public void removeJpaField( java.lang.String pJpaField )
    {
        this.removeTriple( R2bHelper.P_PM_JPA_FIELD, pJpaField, com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeJpaField()
    {
        this.removeTriples( R2bHelper.P_PM_JPA_FIELD  );        
    }

    @Override
    public Collection<java.lang.String> getJpaField()
    {
        Collection<Element> literals = this.getValues( R2bHelper.P_PM_JPA_FIELD );
        Collection<String> values = new HashSet<String>( literals.size() );

        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (String) this.getDtMappings().toJava( literal.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING ) );
            }
        }

        return values;
    }

    @Override
    public java.lang.String getOneJpaField()
    {
        Collection<java.lang.String> all = this.getJpaField();

        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaField()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_FIELD ) );
    }

    @Override
    public boolean isJpaFieldValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_FIELD );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if ( !result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getJpaFieldInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_FIELD );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_FIELD,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_FIELD,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setColumn( Column pColumn )
    {
        this.removeTriples( R2bHelper.P_PM_COLUMN );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_COLUMN, pColumn ) );        
    }

    @Override
    public Column getColumn()
    {
        Collection<Column> values = this.getValues( Column.class,  R2bHelper.P_PM_COLUMN );
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeColumn()
    {
        this.removeTriples( R2bHelper.P_PM_COLUMN );
    }

    @Override
    public boolean hasColumn()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_COLUMN ) );
    }

    @Override
    public boolean isColumnValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_COLUMN );
        boolean result = true;

        for ( Element value : values )
        {
            try
            {
                RdfBean aux = this.getSpace().get( value );
                
                if (aux != null)
                {
                    result = Column.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            
            catch (Exception ex)
            {
                result = false;
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getColumnInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_COLUMN );
        boolean result = true;

        for ( Element value : values )
        {
            Collection<Element> types = this.getModel().getTypes( value );
            
            try
            {
                RdfBean aux = this.getSpace().get( value );
                
                if (aux != null)
                {
                    if (!Column.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(  new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_COLUMN,
                                value,
                                Column.class,
                                types));
                    }
                }
                else
                {
                    reasons.add(  new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_COLUMN,
                            value,
                            Column.class,
                            types));
                }
            }
            
            catch (Exception ex)
            {
                reasons.add(  new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_COLUMN,
                        value,
                        Column.class,
                        types));
            }
        }

        return reasons;
    }

    
    @Override
    public void setAutogeneratedSequence( java.lang.String pAutogeneratedSequence )
    {
        this.removeTriples( R2bHelper.P_PM_AUTOGENERATED_SEQUENCE );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, pAutogeneratedSequence, com.fenterix.sw.elements.XSD.STRING ) );
    }         

    @Override
    public void setAutogeneratedSequence( Collection<java.lang.String> pAutogeneratedSequence )
    {
        this.removeAutogeneratedSequence();

        for ( String aux : pAutogeneratedSequence )
        {
            this.addAutogeneratedSequence( aux );
        }
    }

    @Override
    public void addAutogeneratedSequence( java.lang.String pAutogeneratedSequence )
    {
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, pAutogeneratedSequence, com.fenterix.sw.elements.XSD.STRING ) );
    }

    @Override
    public void removeAutogeneratedSequence( java.lang.String pAutogeneratedSequence )
    {
        this.removeTriple( R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, pAutogeneratedSequence, com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeAutogeneratedSequence()
    {
        this.removeTriples( R2bHelper.P_PM_AUTOGENERATED_SEQUENCE  );        
    }

    @Override
    public Collection<java.lang.String> getAutogeneratedSequence()
    {
        Collection<Element> literals = this.getValues( R2bHelper.P_PM_AUTOGENERATED_SEQUENCE );
        Collection<String> values = new HashSet<String>( literals.size() );

        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (String) this.getDtMappings().toJava( literal.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING ) );
            }
        }

        return values;
    }

    @Override
    public java.lang.String getOneAutogeneratedSequence()
    {
        Collection<java.lang.String> all = this.getAutogeneratedSequence();

        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasAutogeneratedSequence()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_AUTOGENERATED_SEQUENCE ) );
    }

    @Override
    public boolean isAutogeneratedSequenceValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_AUTOGENERATED_SEQUENCE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if ( !result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getAutogeneratedSequenceInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_AUTOGENERATED_SEQUENCE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_AUTOGENERATED_SEQUENCE,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_AUTOGENERATED_SEQUENCE,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setDatatypeRange( java.lang.String pDatatypeRange )
    {
        this.removeTriples( R2bHelper.P_PM_DATATYPE_RANGE );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_DATATYPE_RANGE, pDatatypeRange, com.fenterix.sw.elements.XSD.STRING ) );        
    }

    @Override
    public java.lang.String getDatatypeRange()
    {
        Element aux = this.getValue( R2bHelper.P_PM_DATATYPE_RANGE );
        return aux == null ? null : (String) this.getDtMappings().toJava( aux.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeDatatypeRange()
    {
        this.removeTriples( R2bHelper.P_PM_DATATYPE_RANGE );
    }

    @Override
    public boolean hasDatatypeRange()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_DATATYPE_RANGE ) );
    }

    @Override
    public boolean isDatatypeRangeValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_DATATYPE_RANGE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_DATATYPE_RANGE );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_DATATYPE_RANGE,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_DATATYPE_RANGE,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setJpaRemover( java.lang.String pJpaRemover )
    {
        this.removeTriples( R2bHelper.P_PM_JPA_REMOVER );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, com.fenterix.sw.elements.XSD.STRING ) );
    }         

    @Override
    public void setJpaRemover( Collection<java.lang.String> pJpaRemover )
    {
        this.removeJpaRemover();

        for ( String aux : pJpaRemover )
        {
            this.addJpaRemover( aux );
        }
    }

    @Override
    public void addJpaRemover( java.lang.String pJpaRemover )
    {
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, com.fenterix.sw.elements.XSD.STRING ) );
    }

    @Override
    public void removeJpaRemover( java.lang.String pJpaRemover )
    {
        this.removeTriple( R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, com.fenterix.sw.elements.XSD.STRING );
    }

    @Override
    public void removeJpaRemover()
    {
        this.removeTriples( R2bHelper.P_PM_JPA_REMOVER  );        
    }

    @Override
    public Collection<java.lang.String> getJpaRemover()
    {
        Collection<Element> literals = this.getValues( R2bHelper.P_PM_JPA_REMOVER );
        Collection<String> values = new HashSet<String>( literals.size() );

        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (String) this.getDtMappings().toJava( literal.asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING ) );
            }
        }

        return values;
    }

    @Override
    public java.lang.String getOneJpaRemover()
    {
        Collection<java.lang.String> all = this.getJpaRemover();

        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaRemover()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_JPA_REMOVER ) );
    }

    @Override
    public boolean isJpaRemoverValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_REMOVER );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if ( !result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_JPA_REMOVER );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_REMOVER,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_REMOVER,
                            value,
                            XSD.STRING,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setPersistent( java.lang.Boolean pPersistent )
    {
        this.removeTriples( R2bHelper.P_PM_PERSISTENT );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_PERSISTENT, pPersistent, com.fenterix.sw.elements.XSD.BOOLEAN ) );        
    }

    @Override
    public java.lang.Boolean getPersistent()
    {
        Element aux = this.getValue( R2bHelper.P_PM_PERSISTENT );
        return aux == null ? null : (Boolean) this.getDtMappings().toJava( aux.asLiteral().getValue(), com.fenterix.sw.elements.XSD.BOOLEAN );
    }

    @Override
    public void removePersistent()
    {
        this.removeTriples( R2bHelper.P_PM_PERSISTENT );
    }

    @Override
    public boolean hasPersistent()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_PERSISTENT ) );
    }

    @Override
    public boolean isPersistentValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_PERSISTENT );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else
            {
                if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    result = false;
                }
                else
                {
                    if (!this.getDtMappings().isValid(value.asLiteral()))
                    {
                        result = false;
                    }
                }
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getPersistentInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_PERSISTENT );
        boolean result = true;

        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_PM_PERSISTENT,
                        value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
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
                else if ( !this.getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                            
                if (type != null)
                {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_PERSISTENT,
                            value,
                            XSD.BOOLEAN,
                            type ) );
                }
            }
        }

        return reasons;
    }

    
    @Override
    public void setAutogeneratedType( AutogeneratedTypeEnum pAutogeneratedType )
    {
        this.removeTriples( R2bHelper.P_PM_AUTOGENERATED_TYPE );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_AUTOGENERATED_TYPE, pAutogeneratedType ) );        
    }

    @Override
    public AutogeneratedTypeEnum getAutogeneratedType()
    {
        Collection<AutogeneratedTypeEnum> values = this.getValues( AutogeneratedTypeEnum.class,  R2bHelper.P_PM_AUTOGENERATED_TYPE );
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeAutogeneratedType()
    {
        this.removeTriples( R2bHelper.P_PM_AUTOGENERATED_TYPE );
    }

    @Override
    public boolean hasAutogeneratedType()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_AUTOGENERATED_TYPE ) );
    }

    @Override
    public boolean isAutogeneratedTypeValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_AUTOGENERATED_TYPE );
        boolean result = true;

        for ( Element value : values )
        {
            try
            {
                RdfBean aux = this.getSpace().get( value );
                
                if (aux != null)
                {
                    result = AutogeneratedTypeEnum.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            
            catch (Exception ex)
            {
                result = false;
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getAutogeneratedTypeInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_AUTOGENERATED_TYPE );
        boolean result = true;

        for ( Element value : values )
        {
            Collection<Element> types = this.getModel().getTypes( value );
            
            try
            {
                RdfBean aux = this.getSpace().get( value );
                
                if (aux != null)
                {
                    if (!AutogeneratedTypeEnum.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(  new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_AUTOGENERATED_TYPE,
                                value,
                                AutogeneratedTypeEnum.class,
                                types));
                    }
                }
                else
                {
                    reasons.add(  new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_AUTOGENERATED_TYPE,
                            value,
                            AutogeneratedTypeEnum.class,
                            types));
                }
            }
            
            catch (Exception ex)
            {
                reasons.add(  new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_AUTOGENERATED_TYPE,
                        value,
                        AutogeneratedTypeEnum.class,
                        types));
            }
        }

        return reasons;
    }

    
    @Override
    public void setVisibility( VisibilityEnum pVisibility )
    {
        this.removeTriples( R2bHelper.P_PM_VISIBILITY );
        this.getModel().add(
                this.newTriple( R2bHelper.P_PM_VISIBILITY, pVisibility ) );        
    }

    @Override
    public VisibilityEnum getVisibility()
    {
        Collection<VisibilityEnum> values = this.getValues( VisibilityEnum.class,  R2bHelper.P_PM_VISIBILITY );
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeVisibility()
    {
        this.removeTriples( R2bHelper.P_PM_VISIBILITY );
    }

    @Override
    public boolean hasVisibility()
    {
        return this.getModel().contains(
                MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PM_VISIBILITY ) );
    }

    @Override
    public boolean isVisibilityValid()
    {
        Collection<Element> values = this.getValues( R2bHelper.P_PM_VISIBILITY );
        boolean result = true;

        for ( Element value : values )
        {
            try
            {
                RdfBean aux = this.getSpace().get( value );
                
                if (aux != null)
                {
                    result = VisibilityEnum.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            
            catch (Exception ex)
            {
                result = false;
            }
            
            if (!result)
            {
                break;
            }
        }

        return result;
    }
    
    @Override
    public Collection<InvalidityReason> getVisibilityInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = this.getValues( R2bHelper.P_PM_VISIBILITY );
        boolean result = true;

        for ( Element value : values )
        {
            Collection<Element> types = this.getModel().getTypes( value );
            
            try
            {
                RdfBean aux = this.getSpace().get( value );
                
                if (aux != null)
                {
                    if (!VisibilityEnum.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(  new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_VISIBILITY,
                                value,
                                VisibilityEnum.class,
                                types));
                    }
                }
                else
                {
                    reasons.add(  new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_VISIBILITY,
                            value,
                            VisibilityEnum.class,
                            types));
                }
            }
            
            catch (Exception ex)
            {
                reasons.add(  new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_VISIBILITY,
                        value,
                        VisibilityEnum.class,
                        types));
            }
        }

        return reasons;
    }

    
    protected Collection<URIRef> getRestrictedProperties()
    {
        return Collections.emptySet();
    }
    
    public boolean isValid()
    {
        return (this.isRuntimeUriRefValid() 
                        && this.isJpaSetterValid()
                        && this.isNamespaceValid()
                        && this.isDomainValid()
                        && this.isUniqueValid()
                        && this.isDesignUriRefValid()
                        && this.isDefaultValueValid()
                        && this.isJpaGetterValid()
                        && this.isFormatValid()
                        && this.isJpaAdderValid()
                        && this.isNameValid()
                        && this.isJpaFieldValid()
                        && this.isColumnValid()
                        && this.isAutogeneratedSequenceValid()
                        && this.isDatatypeRangeValid()
                        && this.isJpaRemoverValid()
                        && this.isPersistentValid()
                        && this.isAutogeneratedTypeValid()
                        && this.isVisibilityValid());                
    }
    
    
    public Validity getValidity()
    {
    	 Validity validity = new Validity();
    
    	 
         for (InvalidityReason reason : this.getRuntimeUriRefInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getJpaSetterInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getNamespaceInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getDomainInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getUniqueInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getDesignUriRefInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getDefaultValueInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getJpaGetterInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getFormatInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getJpaAdderInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getNameInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getJpaFieldInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getColumnInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getAutogeneratedSequenceInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getDatatypeRangeInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getJpaRemoverInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getPersistentInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getAutogeneratedTypeInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
         
         for (InvalidityReason reason : this.getVisibilityInvalidityReasons()) 
         {
             validity.addInvalidityReason( reason );
         }
    
    	 return validity;
    }
}
