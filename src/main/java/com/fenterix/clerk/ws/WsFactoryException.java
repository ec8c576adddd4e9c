/*
 * Checked exception thrown by WsFactory.newInvoker; each constructor forwards message and cause
 * unchanged to Exception.
 */
package com.fenterix.clerk.ws;

public class WsFactoryException extends Exception
{
	public WsFactoryException()
	{
	}

	public WsFactoryException(Throwable cause)
	{
		super(cause);
	}

	public WsFactoryException(String message)
	{
		super(message);
	}

	public WsFactoryException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
