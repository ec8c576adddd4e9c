/*
 * Turns the value supplied for this parameter into query text. The value is looked up in the
 * caller's parameter map, keyed by this bean's identity, and then passed to the private converter.
 * Single values go through getValue(Map). Collection values go through getCollectionValues, which
 * converts each element the same way, so both paths share one set of formatting rules.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.Parameter;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class AbstractParameter extends AbstractRdfBean implements Parameter {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractParameter(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractParameter(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }


    public String getType() {
            return "Parameter";
    }

    public boolean isCollection(Map<URIRef, ? extends Object> params) {
        // A missing key and a non-collection value both give false.
        Object paramValue = params.get(getIdentity());
        return (paramValue != null  && (paramValue instanceof Collection));
    }

    public Collection<String> getCollectionValues(Map<URIRef, Object> params) throws Exception{
        // The cast is unchecked, so any object in the collection reaches the converter. A missing
        // key gives null, and the loop then fails with NullPointerException.
        Collection<Element> paramElementValues = (Collection<Element>) params.get(getIdentity());
        Collection<String> values = new ArrayList<String>();
        for (Element elem : paramElementValues) {
            values.add(getValue(elem));
        }
        return values;
    }

    public String getValue(Map<URIRef, ? extends Object> params) throws Exception {
       Object paramElementValue = params.get(getIdentity());
       return getValue(paramElementValue);
    }

    private String getValue(Object paramValue) throws Exception {
        LOG.debug("parameter: key: " + getIdentity() + "\n value : " + paramValue +  "\n");
        // A URIRef gives its local name, cut after the first "@@" marker: "item@@42" becomes "42".
        if (paramValue instanceof URIRef) {
            String localName = ((URIRef)paramValue).getLocalName();
            int index = localName.indexOf("@@");
            // The test is index > 0, not >= 0, so a name that starts with "@@" is returned whole.
            if (index > 0) {
                return  localName.substring(index + 2);
            }
            else {
                return localName;
            }
        }
        if (paramValue instanceof Literal) {
            URIRef datatype = ((Literal)paramValue).getDatatype();
            if (datatype==null) {
                LOG.warn("parameter: key: " + getIdentity() + "\n value : " + paramValue +  " without datatype");
            }
            // A boolean literal becomes "1" or "0", unlike a plain Java Boolean below, which
            // becomes "T" or "F".
            if (datatype !=null && datatype.equals(XSD.BOOLEAN)) {
                return Boolean.parseBoolean(((Literal)paramValue).getValue()) ? "1" : "0";
            }
            else if (datatype !=null && datatype.equals(XSD.STRING)){
                // Single quotes are doubled, so "O'Hara" becomes "O''Hara". Typed and untyped
                // literals are escaped the same way.
                return ((Literal)paramValue).getValue().replaceAll("'", "''");
            }
            else {
                return ((Literal)paramValue).getValue().replaceAll("'", "''");
            }
        }
        else if (paramValue instanceof Boolean) {
            return ((Boolean)paramValue).booleanValue() ? "T" : "F";
        }
        else if (paramValue instanceof String) {

            return ((String)paramValue).replaceAll("'", "''");
        }
        else {
            // Any other type, such as a number, gives its toString() with no escaping. A null
            // value (missing key) throws NullPointerException here.
            return paramValue.toString();
        }
    }
}
