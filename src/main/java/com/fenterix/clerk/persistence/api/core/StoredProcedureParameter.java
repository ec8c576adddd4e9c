/*
 * Describes one stored procedure or function argument: a Variable holding its value, its
 * IN/OUT/IN_OUT direction, an optional csql query URI and an optional result set. The two
 * convenience constructors wrap a constant into a Variable and delegate to the main constructor.
 */
package com.fenterix.clerk.persistence.api.core;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.PseudoLiteralVar;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

public class StoredProcedureParameter {

    protected ParameterType parameterType;
    protected Variable var;
    protected URIRef csql; // for table types special csql query is needed
    protected PersistenceResultSet resultSet;  // for table parameters only

    /**
     * Chains through the Literal constructor: for example "42" becomes an XSD.STRING Literal, is
     * wrapped in a PseudoLiteralVar, and is then stored with the given csql and direction.
     */
    public StoredProcedureParameter(String pConstantValue, URIRef pCsql, ParameterType pParameterType) {
        this(new Literal(pConstantValue, XSD.STRING), pCsql, pParameterType);
    }

    public StoredProcedureParameter(Literal pConstantValue, URIRef pCsql, ParameterType pParameterType) {
        this(new PseudoLiteralVar(pConstantValue), pCsql, pParameterType);
    }

    /**
     * No constructor sets resultSet, so it stays null until setResultSet is called.
     */
    public StoredProcedureParameter(Variable pVar, URIRef pCsql, ParameterType pParameterType) {
        var = pVar;
        csql = pCsql;
        parameterType = pParameterType;
    }

    public ParameterType getParameterType() {
        return parameterType;
    }

    public void setParameterType(ParameterType pParameterType) {
        parameterType = pParameterType;
    }

    public Variable getVar() {
        return var;
    }

    public void setVar(Variable pVar) {
        var = pVar;
    }

    public URIRef getCsql() {
        return csql;
    }

    public void setCsql(URIRef csql) {
        this.csql = csql;
    }

    public PersistenceResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(PersistenceResultSet pResultSet) {
        this.resultSet = pResultSet;
    }
}
