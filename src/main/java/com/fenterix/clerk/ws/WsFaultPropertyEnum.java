package com.fenterix.clerk.ws;

public enum WsFaultPropertyEnum
{
	/**
	 * Each id is the same as its constant's name.
	 */
	Code("Code"), Reason("Reason"), Actor("Actor"), Role("Role"), Node("Node");

	private String id;

	WsFaultPropertyEnum(String id)
	{
		this.id = id;
	}

	/**
	 * Package-private, so the ids can be read only inside com.fenterix.clerk.ws.
	 */
	String getId()
	{
		return id;
	}
}
