/*
 * Mutable holder for web-service binding settings: seven strings and a binding type, each set
 * through its own setter and null until set. Each has* method reports presence with a null check
 * on its field.
 */
package com.fenterix.clerk.ws;

public class WsBindingInfoImpl implements WsBindingInfo
{
	private String 			name;
	private String 			targetNs;
	private String 			serviceName;
	private String 			endpointName;
	private String 			endpointUrl;
	private String 			actionUri;
	private String 			actionAddress;

	/**
	 * setType(WsBindingType.getBindingType("GET")) stores HTTPGET; unknown text yields null, so
	 * hasType stays false.
	 */
	private WsBindingType	type;

	public WsBindingType getType()
	{
		return type;
	}

	public void setType(WsBindingType type)
	{
		this.type = type;
	}

	public boolean hasType()
	{
		return type != null;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTargetNs()
	{
		return targetNs;
	}

	public void setTargetNs(String targetNs)
	{
		this.targetNs = targetNs;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public String getEndpointName()
	{
		return endpointName;
	}

	public void setEndpointName(String endpointName)
	{
		this.endpointName = endpointName;
	}

	public String getEndpointUrl()
	{
		return endpointUrl;
	}

	public void setEndpointUrl(String endpointUrl)
	{
		this.endpointUrl = endpointUrl;
	}

	public String getActionUri()
	{
		return actionUri;
	}

	public void setActionUri(String actionUri)
	{
		this.actionUri = actionUri;
	}

	public String getActionAddress()
	{
		return actionAddress;
	}

	public void setActionAddress(String actionAddress)
	{
		this.actionAddress = actionAddress;
	}

	/**
	 * Only null counts as absent; the content of the string is not examined.
	 */
	public boolean hasName()
	{
		return name != null;
	}

	public boolean hasServiceName()
	{
		return serviceName != null;
	}

	public boolean hasTargetNs()
	{
		return targetNs != null;
	}

	public boolean hasEndpointName()
	{
		return endpointName != null;
	}

	public boolean hasEndpointUrl()
	{
		return endpointUrl != null;
	}

	public boolean hasActionAddress()
	{
		return actionAddress != null;
	}

	public boolean hasActionUri()
	{
		return actionUri != null;
	}
}
