package com.fenterix.clerk.java;

import com.fenterix.clerk.TestJndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

/**
 * The context of {@link TestJndi} for "java:" names (JNDI finds it by its name, from java.naming.factory.url.pkgs
 * = com.fenterix.clerk, ahead of jetty-jndi's).
 */
public class javaURLContextFactory implements ObjectFactory {

	/**
	 * pObj, pName and pCtx are ignored. Every call returns a new context made by TestJndi.Factory
	 * from pEnv.
	 */
	public Object getObjectInstance(Object pObj, Name pName, Context pCtx, Hashtable<?, ?> pEnv) {
		return new TestJndi.Factory().getInitialContext(pEnv);
	}
}
