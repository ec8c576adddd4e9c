package com.fenterix.clerk;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * The JNDI names bound for a test: the first bind points java.naming.factory.initial at {@link Factory}, whose
 * context looks the bound names up, closes as a no-op and answers anything else (an unknown name too) with
 * OperationNotSupportedException. Each test class runs in its own JVM, so the names live as long as it.
 * It also puts {@link com.fenterix.clerk.java.javaURLContextFactory} first for "java:" names: the jndi.properties of
 * jetty-jndi (on the test class path for WEB-INF/jetty-env.xml) names a java: URL context of its own.
 */
public final class TestJndi {

	/**
	 * This is a concurrent map because lookups may come from other threads. ConcurrentHashMap
	 * rejects null, so binding a null value throws.
	 */
	private static final Map<String, Object> BOUND = new ConcurrentHashMap<String, Object>();

	private TestJndi() {
	}

	/** Binds (or rebinds) pValue under pName, installing the factory on first use. */
	public static void bind(String pName, Object pValue) {
		// Every bind sets the property again; it only affects InitialContexts created afterwards.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Factory.class.getName());
		// The prefix plus ".java.javaURLContextFactory" names the class for "java:" names, and
		// listed prefixes are tried before the default.
		System.setProperty(Context.URL_PKG_PREFIXES, "com.fenterix.clerk");
		BOUND.put(pName, pValue);
	}

	/** The factory java.naming.factory.initial names. */
	public static class Factory implements InitialContextFactory {
		public Context getInitialContext(Hashtable<?, ?> pEnv) {
			return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
					(proxy, method, args) -> {
						// A Name argument is looked up by its string form.
						if (method.getName().equals("lookup") && BOUND.containsKey(String.valueOf(args[0])))
							return BOUND.get(String.valueOf(args[0]));
						if (method.getName().equals("close"))
							return null;
						// The args are null for methods without parameters.
						throw new OperationNotSupportedException(method.getName() + " " + (args == null ? "" : args[0]));
					});
		}
	}
}
