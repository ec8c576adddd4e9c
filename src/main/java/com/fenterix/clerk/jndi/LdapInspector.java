package com.fenterix.clerk.jndi;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Ldap inspector for querying an LDAP server. It provides
 * simple operations for obtaining values from the Ldap server.
 */
public interface LdapInspector{

	/**
	 * Returns key-value map when key is the property name and 
	 * value is the property value.
	 * @param userName full user name (or other id) in form CN=<name>, OU=<org.units> ...
	 * @param propertyNames names of properties to find
	 * @return map of property names and their values
	 * @throws Exception
	 */
	public Map<String, List> readUserProperties(String userName, String[] propertyNames) throws Exception;
	
	/**
	 * Same like previous. But searchBase is added. 
	 * @param userName
	 * @param searchBase
	 * @param propertyNames
	 * @return
	 * @throws Exception
	 */
	public Map<String, List> readUserProperties(String userName, String searchBase,
			String[] propertyNames) throws Exception;
	
	/**
	 * Return value of property of given name (property name) of given user (userName)
	 * @param userName
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public List readSingleUserProperty(String userName, String propertyName) throws Exception;
	
	/**
	 * Return value of property of given name (property name) of given object (userName)
	 * @param userName
	 * @param searchBase
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public List readSingleUserProperty(String userName, String searchBase, 
			String propertyName) throws Exception;
	
	/**
	 * Return value of properties of given names (property name) of given 
	 * object (userName) in format AttributeName=AttributeVale
	 * @param name
	 * @param searchBase
	 * @param propertyNames names of properties to find
	 * @return one map of given properties
	 * @throws Exception
	 */
	public Map<String, List> readProperties(String name, String searchBase, String[] propertyNames) throws Exception;
	
	/**
	 * Return value of properties of given names (property name) of given 
	 * object (userName) in format AttributeName=AttributeVale
	 * @param searchString
	 * @param propertyNames names of properties to find
	 * @return one map of given properties
	 * @throws Exception
	 */
	public Map<String, List> readProperties(String searchString, String[] propertyNames)
			throws Exception;
	
	/**
	 * Return value of property of given name (property name) of given object (name)
	 * @param name
	 * @param searchBase
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public List readSingleProperty(String name, String searchBase, String propertyName) throws Exception;
	
	/**
	 * Return value of property of given name (property name) of given object (name)
	 * @param name
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public List readSingleProperty(String name, String propertyName) throws Exception;
	
	/**
	 * Returns list which contains maps of objects found 
	 * according to filter from objects searchable under 
	 * given searchBase
	 * @param searchBase
	 * @param filter
	 * @param attributes
	 * @return List which contains maps of objects. Each map contains
	 * name of the attribute and its value
	 * @throws Exception
	 */
	public List<Map<String, List>> search(String searchBase, String filter,
			String[] attributes) throws Exception;
	
	/**
	 * Returns list which contains maps of objects 
	 * according to given filter from the default search base
	 * @param filter
	 * @param propertyNames
	 * @return List which contains maps of objects. Each map contains
	 * name of the attribute and its value
	 * @throws Exception
	 */
	public List<Map<String, List>> search(String filter, String[] propertyNames)
			throws Exception;
	
	/**
	 * Sets given properties to given object/user (name)
	 * @param properties
	 * @param name
	 * @throws Exception
	 */
	public void updateLdapObject(Map<String, String> properties, String name) throws Exception;

	/**
	 * @return true if the context is valid
	 */
	public boolean isValid();
	
	/**
	 * Remove property of given name (propertyName) from given object (name)
	 * @param name
	 * @param propertyName
	 * @throws Exception
	 */
	public void removeLdapAttribute(String name, String propertyName) throws Exception;
	
	/**
	 * Remove given values from property of given name
	 * @param name
	 * @param values
	 * @param propertyName
	 * @throws Exception
	 */
	public void removeLdapAttributeValues(String name, Collection values, String propertyName) throws Exception;
	
	/**
	 * Set (add) new values to given name
	 * @param name
	 * @param values
	 * @param overWrite
	 * @param propertyName
	 * @throws Exception
	 */
	public void setLdapAttributeValues(String name, Collection values, boolean overWrite, String propertyName) throws Exception;
	
}
