/*
 * Seeds the given exception registry with SOAPFaultException under its fully qualified class name;
 * a null registry raises IllegalArgumentException.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.ExceptionRegistry;

import javax.xml.ws.soap.SOAPFaultException;

public class ExceptionRegistryInit {

	public static void init(ExceptionRegistry pReg) {
		checkNonNull(pReg);
		pReg.register(SOAPFaultException.class);
	}

	
	protected static <T> T checkNonNull(T t) {
		if (t == null) throw new IllegalArgumentException("Null not allowed");
		else return t;
	}
}
