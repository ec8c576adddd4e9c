package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractExpression;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

//*****************************************************************************
/**
r2b Java representation for a (sub)class 'ptb:csql:Expression' according to
the OWL specification.
*/
public class ExpressionImpl
    extends
      AbstractExpression
    {
  // <b>OWL class representation:</b>
  // Expression a owl:Class.

  /**
  Constant defining the types this interface is designated for, 
  i.e., the 'Expression' type.
  */
  private static final Set<URIRef> ASSOCIATED_TYPES
  = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] {
    R2bHelper.C_CSQL_EXPRESSION,
  })));
  /**
  Constant defining one type this interface is designated for, 
  i.e., the 'Expression' type.
  */
  private static final URIRef ONE_ASSOCIATED_TYPE
  = R2bHelper.C_CSQL_EXPRESSION;

  //****************************************************************
  /**
  Creates a new Java representation 'Expression' with the specified
  arguments.  

  @param pBeanSpace the {@link RdfBeanSpace} so that this is bound to
  @param pIdentity the Element representing the identity of this statement
  */
  public ExpressionImpl (RdfBeanSpace pBeanSpace, Element pIdentity) {
    // The identity is handed to the superclass unchanged; this class keeps no state of its own
    // beyond the two type constants.
    super(pBeanSpace, pIdentity);
  }

  //****************************************************************
  /**
  Creates a new Java representation 'Expression' with the specified
  arguments.  

  @param pBeanSpace the {@link RdfBeanSpace} so that this is bound to
  */
  public ExpressionImpl (RdfBeanSpace pBeanSpace) {
    // No identity is given here, so the superclass decides what identity this bean gets within the
    // space.
    super(pBeanSpace);
  }

  //****************************************************************
  /**
  Returns the set of types, as formulated in terms of the OWL ontology,
  that this bean is designated to.

  @return the set of types this interface can wrap.
  @see #getOneAssociatedType()
  */
  @Override
  public Set<URIRef> getAssociatedTypes () { return ASSOCIATED_TYPES; }

  //****************************************************************
  /**
  Returns one (fixed) associated type this bean is expected to wrap.
  Although a single r2b bean implementation can be designed for several types,
  this is a designated type this bean was designed for.

  @return one OWL-based type
  @see #getAssociatedTypes()
  */
  @Override
  public URIRef getOneAssociatedType () { return ONE_ASSOCIATED_TYPE; }

  //****************************************************************
  /**
  Returns an empty collection.

  @return an empty collection 
  */
  @SuppressWarnings("unchecked")
  @Override
  protected Collection<URIRef> getRestrictedProperties () {
    // Expression declares no property restrictions, so the raw empty set is returned; the
    // unchecked warning is suppressed because Collections.EMPTY_SET is untyped.
    return Collections.EMPTY_SET;
  }

  //****************************************************************
  /**
  Tells if this can be regarded as a kind of 'valid' bean, given a domain
  model and a range spec.
  Use {@link #getValidity()} for checking validity details.
 
  @return <code>true</code>, if this bean is considered to fulfil domain model restrictions.
  @see #getValidity()
  */
  @SuppressWarnings("unused")
  @Override
  public boolean isValid() {
    // With no restrictions declared there is nothing to check, so every Expression bean counts as
    // valid.
    boolean result = true;
    
    return result;
  }

  //****************************************************************
  /**
  Returns combined domain- and range-model restriction violations, if any.
  This is a better form of the method {@link #isValid()}.

  @return empty validity, if no restrictions are violated; the validity reason otherwise
  @see #isValid()
  */
  @SuppressWarnings("unused")
  @Override
  public Validity getValidity() {
    // An empty Validity means no violations; it stays empty because no restriction exists to add a
    // reason.
    Validity result = new Validity();
    
    return result;
  }

} // class
//*****************************************************************************
// end of ExpressionImpl.java
//*****************************************************************************
