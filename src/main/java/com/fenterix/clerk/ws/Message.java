/*
 * Pairs a required id with optional content; a null id makes the constructor throw
 * IllegalArgumentException.
 */
package com.fenterix.clerk.ws;

public class Message
{
	private Object	_content;
	private String 	_id;

	public Message(String pId, Object pContent)
	{
		// Content may be null; only the id goes through checkNonNull.
		this._content = pContent;
		this._id = checkNonNull(pId);
	}

	public Object getContent()
	{
		return _content;
	}

	public String getId()
	{
		return _id;
	}

	protected static <T> T 	checkNonNull(T t)
	{
		if (t == null)
			throw new IllegalArgumentException("Null not allowed");
		else
			return t;
	}

}
