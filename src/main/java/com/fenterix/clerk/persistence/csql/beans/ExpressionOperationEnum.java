/*
 * Models the predefined individuals of the ExpressionOperation class as enum constants, each
 * identified by a fixed URI from R2bHelper. Each constant's constructor turns parallel property
 * and value arrays into an unmodifiable set of triples whose subject is that identity; every
 * constant here passes empty arrays, so every set is empty. Reads go through getTriples, which
 * both get and copyInto use, while the add and remove overloads, moveInto and delete all throw
 * UnsupportedOperationException. Validity is fixed: isValid returns true and getValidity returns
 * an empty Validity.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.EnumUtils;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

//*****************************************************************************
/**
r2b Java enum representation for a (sub)class 'ptb:csql:ExpressionOperation' according to
the OWL specification.
Useful for all predefined members of ExpressionOperation.
*/
public enum ExpressionOperationEnum
    implements
    ExpressionOperation  {
  // < no explicitly assigned intersections>
  // <b>OWL class representation:</b>
  // ExpressionOperation a owl:Class.
  ENDS_WITH(
    R2bHelper.I_CSQL_ENDS_WITH,
    new URIRef [] {
    },
    
    new Element [] {
    }
    ),
  EQUALS_OR_GREATER(
    R2bHelper.I_CSQL_EQUALS_OR_GREATER,
    new URIRef [] {
    },
    
    new Element [] {
    }
    ),
  CONTAINS(
    R2bHelper.I_CSQL_CONTAINS,
    new URIRef [] {
    },
    
    new Element [] {
    }
    ),
  DIFFERENT(
    R2bHelper.I_CSQL_DIFFERENT,
    new URIRef [] {
    },
    
    new Element [] {
    }
    ),
  LESSER(
    R2bHelper.I_CSQL_LESSER,
    new URIRef [] {
    },
    
    new Element [] {
    }
    ),
  GREATER(
    R2bHelper.I_CSQL_GREATER,
    new URIRef [] {
    },
    
    new Element [] {
    }
    ),
  BEGINS_WITH(
    R2bHelper.I_CSQL_BEGINS_WITH,
    new URIRef [] {
    },
    
    new Element [] {
    }
    ),
  IN(
    R2bHelper.I_CSQL_IN,
    new URIRef [] {
    },
    
    new Element [] {
    }
    ),
  EQUALS_OR_LESSER(
    R2bHelper.I_CSQL_EQUALS_OR_LESSER,
    new URIRef [] {
    },
    
    new Element [] {
    }
    ),
  EQUALS(
    R2bHelper.I_CSQL_EQUALS,
    new URIRef [] {
    },
    
    new Element [] {
    }
    )
  ;

  /**
   * Holds exactly one type, which is why hasJustOneType returns true for every constant.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES =
    Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] {
      R2bHelper.C_CSQL_EXPRESSION_OPERATION,
    })));
  private static final URIRef ONE_ASSOCIATED_TYPE =
      R2bHelper.C_CSQL_EXPRESSION_OPERATION;
  /**
   * Assigned once in the constructor and then replaced by its unmodifiable view, so callers of
   * getTriples cannot change it.
   */
  private Set<Triple> _triples;
  private Element _identity;

  private static DatatypeMappings DT_HELPER = DatatypeMappings.getInstance();

  /**
   * Runs once per constant when the enum class initializes; pProperties[i] is paired with
   * pValues[i].
   */
  ExpressionOperationEnum(URIRef pIdentity, URIRef [] pProperties, Element [] pValues) {
    // Must be set before the loop, since each triple takes its subject from getIdentity().
    _identity = pIdentity;
    // A length mismatch, such as 2 properties against 1 value, fails enum initialization with a
    // message ending in "2 vs. 1".
    if (pProperties.length != pValues.length) { throw new IllegalArgumentException("Property/value length mismatch: "
      + pProperties.length + " vs. " + pValues.length);
    }
    _triples = new HashSet<Triple>(pProperties.length);
    // Walks the pairs from last to first; the order has no effect because the triples go into a
    // HashSet.
    for (int i = pProperties.length - 1; i >= 0; i--) {
      _triples.add(new BasicTriple(getIdentity(), pProperties[i], pValues[i]));
    }
    // Replaces the working set with a read-only view, so getTriples can return it directly without
    // copying.
    _triples = Collections.unmodifiableSet(_triples);
  }

  @Override
  public Element getIdentity () { return _identity; }

  @Override
  public Set<URIRef> getAssociatedTypes () { return ASSOCIATED_TYPES; }

  @Override
  public URIRef getOneAssociatedType () { return ONE_ASSOCIATED_TYPE; }

  @Override
  public boolean hasJustOneType () { return getAssociatedTypes().size() == 1; }

  @Override
  public Set<Triple> getTriples() { return _triples; }

  /**
   * Always throws an {@link UnsupportedOperationException}.
   * 
   */
  @Override
  public void add (Element pProperty, Element pValue) { illegalModificationAttempt(); }

  /**
   * Always throws an {@link UnsupportedOperationException}.
   */
  @Override
  public void add (Element pProperty, RdfBean pRdfBean) { illegalModificationAttempt(); }

  /**
   * Always throws an {@link UnsupportedOperationException}.
   */
  @Override
  public void remove (Element pElement, Element pElement1) { illegalModificationAttempt(); }

  /**
   * Always throws an {@link UnsupportedOperationException}.
   */
  @Override
  public void remove (Element pElement, RdfBean pRdfBean) { illegalModificationAttempt(); }

  /**
   * Answers from the constant's own triples rather than from any bean space, with the constant's
   * identity as the subject.
   */
  @Override
  public Collection<Element> get (Element pElement) { return EnumUtils.get(getTriples(), _identity, pElement); }

  /**
   * Always throws an {@link UnsupportedOperationException}.
   */
  @Override
  public void add (URIRef pProperty, RdfBean pValue) { illegalModificationAttempt(); }

  /**
   * Always throws an {@link UnsupportedOperationException}.
   */
  @Override
  public void add (URIRef pProperty, Literal pValue) { illegalModificationAttempt(); }

  @Override
  public boolean copyInto (RdfBeanSpace pRdfBeanSpace) {
    // Adds this constant's triples to the target space's model and returns that add call's result;
    // the constant itself stays unchanged.
    return pRdfBeanSpace.getModel().add(getTriples());
    
  }

  @Override
  public boolean moveInto (RdfBeanSpace pRdfBeanSpace) { throw new UnsupportedOperationException("Property "
    + "values of individuals cannot be modified"); }

  @Override
  public boolean delete () { throw new UnsupportedOperationException("Property "
    + "values of individuals cannot be modified"); }

  @Override
  public boolean isValid () { return true; }

  @Override
  public RdfBeanSpace getSpace () {
    // A constant holds no RdfBeanSpace, so there is none to return.
    throw new UnsupportedOperationException();
  }

  @Override
  public Validity getValidity () { return new Validity(); }

  /**
   * Returns the first triple whose predicate equals pPredicate, or null when none match; with
   * several matches, which one is found depends on HashSet iteration order. pPredicate must be
   * non-null because equals is called on it.
   */
  private Triple findTriple (Element pPredicate) {
    for (Triple t : getTriples()) {
      if (pPredicate.equals(t.getPredicate())) { return t; }
    }
    return null;
  }

  /**
   * Shared by the add and remove overloads so that all of them fail with the same message.
   */
  private void illegalModificationAttempt () { throw new UnsupportedOperationException("Property values of "
    + "individuals cannot be modified"); }

  /**
   * Returns t unchanged, or throws IllegalArgumentException when it is null.
   */
  private static <T> T checkNonNull (T t) {
    if (t == null) { throw new IllegalArgumentException("Null not allowed"); }
    return t;
  }

}
//*****************************************************************************
// end of ExpressionOperationEnum.java
//*****************************************************************************
