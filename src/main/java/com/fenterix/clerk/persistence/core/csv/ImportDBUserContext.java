/*
 * A fixed user context: the user is always "admin", the organization is whatever was last set, and
 * property lookups always return null.
 */
package com.fenterix.clerk.persistence.core.csv;

import com.fenterix.clerk.persistence.api.core.UserContext;

public class ImportDBUserContext implements UserContext
{
	private String org;

	@Override
	public String getOrganization()
	{
		return org;
	}

	public String getUser()
	{
		return "admin";
	}

	public void setOrganization(String organization)
	{
		org=organization;
	}

	public Object getProperty(String key)
	{
		return null;
	}

}
