/*
 * Groups messages into data, faults and exceptions arrays, none of which may be null.
 */
package com.fenterix.clerk.ws;

public class Payload
{
	/**
	 * This zero-length array is shared by every payload built with the one-argument constructor,
	 * so empty faults and exceptions need no new allocation.
	 */
	public static final Message[] NO_MESSAGES = new Message[]{};

	private Message[] _data;
	private Message[] _faults;
	private Message[] _exceptions;

	public Payload(Message[] pData)
	{
		this(pData, NO_MESSAGES, NO_MESSAGES);
	}

	public Payload(Message[] pData, Message[] pFaults, Message[] pExceptions)
	{
		this._data = checkNonNull(pData);
		this._faults = checkNonNull(pFaults);
		this._exceptions = checkNonNull(pExceptions);
	}

	public Message[] get_exceptions()
	{
		return _exceptions;
	}

	public Message[] getData()
	{
		return _data;
	}

	public Message[] getFaults()
	{
		return _faults;
	}

	protected static <T> T 	checkNonNull(T t)
	{
		if (t == null)
			throw new IllegalArgumentException("Null not allowed");
		else
			return t;
	}
}
