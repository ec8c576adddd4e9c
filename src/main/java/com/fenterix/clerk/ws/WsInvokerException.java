/*
 * Checked exception thrown by WsInvoker operations; each constructor forwards message and cause
 * unchanged to Exception.
 */
package com.fenterix.clerk.ws;

public class WsInvokerException extends Exception
{
	public WsInvokerException()
	{
	}

	public WsInvokerException(String message)
	{
		super(message);
	}

	public WsInvokerException(Throwable cause)
	{
		super(cause);
	}

	public WsInvokerException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
