package com.fenterix.clerk.jndi;

/**
 * Factory for managing and providing LdapInspectors. Factory pools inspectors
 * and provides simple mechanism for reusing them.
 */
public interface LdapInspectorFactory {

	/**
	 * Borrow an inspector from the pool
	 * @param configId ID of configuration of inspector we want
	 * @return inspector which can be used. It has to be returned to the factory
	 * after using it
	 */
	public LdapInspector borrowInspector(String configId);

	/**
	 * Return borrowed inspector
	 * @param inspector
	 */
	public void returnInspector(LdapInspector inspector);
	
	/**
	 * Drops the pooled inspectors, for example after a configuration change.
	 */
	public void reset();
	
}
