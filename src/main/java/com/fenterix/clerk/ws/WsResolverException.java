/*
 * Checked exception with the four usual constructors, each forwarding message and cause unchanged
 * to Exception.
 */
package com.fenterix.clerk.ws;

public class WsResolverException extends Exception
{
	public WsResolverException()
	{
	}

	public WsResolverException(Throwable cause)
	{
		super(cause);
	}

	public WsResolverException(String message)
	{
		super(message);
	}

	public WsResolverException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
