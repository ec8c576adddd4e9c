/*
 * A literal variable backed by the session attribute with the wrapper's name, built on
 * SessionVariableWrapper. Datatype and format reads delegate to the stored LiteralVar. setValue,
 * capture and setFormat change it and then write it back under the same name.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.InvalidValueException;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

public class SessionLiteralVarWrapper extends SessionVariableWrapper<Literal> implements LiteralVar {

	public SessionLiteralVarWrapper(String pVarName) {
		super(pVarName);
	}

	/**
	 * This Literal overload writes back after delegating, as the inherited generic setValue does.
	 */
	public boolean setValue(Literal object) {
		LiteralVar literalVar = fetchFromSession();
		boolean result = literalVar.setValue(object);
		setAsSessionAttr((Variable) literalVar);
		return result;
	}

	public void capture(Object o) throws InvalidValueException {
		LiteralVar literalVar = fetchFromSession();
		// If capture throws InvalidValueException, the write-back below does not run.
		literalVar.capture(o);
		setAsSessionAttr((Variable) literalVar);
	}

	public URIRef getDatatype() {
		return fetchFromSession().getDatatype();
	}

	public boolean hasDatatype() {
		return fetchFromSession().hasDatatype();
	}

	public ClerzkFormat getFormat() {
		return fetchFromSession().getFormat();
	}

	public void setFormat(String pFormat) {
		LiteralVar literalVar = fetchFromSession();
		literalVar.setFormat(pFormat);
		setAsSessionAttr((Variable) literalVar);
	}

	@Override
	protected LiteralVar fetchFromSession() {
		return (LiteralVar) (Object) super.fetchFromSession();
	}

	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null "+pParamName+"not allowed");
		} else return t;
	}
}
