/*
 * Lists four binding protocols, each with a readable label returned by toString, and maps text
 * back to a constant.
 */
package com.fenterix.clerk.ws;

public enum WsBindingType
{

	SOAP11		{ public String toString(){return "SOAP 1.1 Protocol";}},
	SOAP12		{ public String toString(){return "SOAP 1.2 Protocol";}},
	HTTPGET		{ public String toString(){return "HTTP Get Protocol";}},
	HTTPPOST	{ public String toString(){return "HTTP Post Protocol";}};
	/**
	 * Full labels are tried before the short aliases. Matching is exact and case-sensitive, so
	 * "POST" gives HTTPPOST, while "SOAP12" or null gives null.
	 */
	public static WsBindingType getBindingType(String type)

	{
		if ( SOAP11.toString().equals(type)	)
			return SOAP11;
		if ( SOAP12.toString().equals(type)	)
			return SOAP12;
		if ( HTTPGET.toString().equals(type) )
			return HTTPGET;
		if ( HTTPPOST.toString().equals(type) )
			return HTTPPOST;
		// short aliases
		if ( "1.1".equals(type) )
			return SOAP11;
		if ( "1.2".equals(type) )
			return SOAP12;
		if ( "GET".equals(type) )
			return HTTPGET;
		if ( "POST".equals(type) )
			return HTTPPOST;
		return null;
	}
}
