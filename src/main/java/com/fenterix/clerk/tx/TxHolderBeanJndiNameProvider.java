package com.fenterix.clerk.tx;

/**
 * JNDI name under which a {@link TxHolder} is looked up; each lookup must give a new holder (see
 * {@link TxHolderBean}, an object factory for that name).
 */
public class TxHolderBeanJndiNameProvider {

	/**
	 * A component-environment name, so it resolves only inside the application's own naming
	 * context.
	 */
	public static final String NAME = "java:comp/env/ibap/TxHolder";

	public static String getName() {
		return NAME;
	}
}
