/*
 * System literal variable named __IBAP_HOME; each getValue wraps IbapInfo.getIbapHome() in a new
 * xsd:string literal, matching getDatatype.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

/**
 * Contains the value of the "ibaphome" variable
 */
public class IbapHome extends SystemLiteralVar{

    public IbapHome() {
        super("__IBAP_HOME");
    }

    @Override
    public Literal getValue() {
        return new Literal(IbapInfo.getIbapHome(), XSD.STRING);
    }

    @Override
    public URIRef getDatatype() {
        return XSD.STRING;
    }

}
