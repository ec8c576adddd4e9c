package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

/**
 * A LiteralVar is a Variable that is backed up by a RDF element
 * 
 * 
 */
public interface LiteralVar extends Variable<Literal> {
    /**
     * Assuming that <code>true</code> is returned, the <code>getDatatype</code>
     * returns the datatype of the value of this <code>LiteralVar</code>.
     */
    boolean hasDatatype();

    /**
     * Only meaningful when hasDatatype() returns true.
     */
    URIRef getDatatype();

    /**
     * Tells the variable to take the given object as its new value.
     * Implementations convert the argument into an appropriate
     * <code>Literal</code> and set it, or ignore it.
     */
    void capture(Object pObject);

	/**
	 * Implementations may reject this; I18NizedString throws UnsupportedOperationException.
	 */
	void setFormat(String pFormat);
	
	/**
	 * May be null when the variable has no format.
	 */
	ClerzkFormat getFormat();

}
