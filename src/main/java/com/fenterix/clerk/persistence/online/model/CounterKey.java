/*
 * Key pairing a parent URI with an IResource. Two keys are equal when both parts are equal, with
 * null matching only null.
 */
package com.fenterix.clerk.persistence.online.model;

import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.sw.elements.URIRef;

public class CounterKey
{
	private URIRef parent;
	private IResource iRes;

	public CounterKey(URIRef parent, IResource iRes)
	{
		this.parent = parent;
		this.iRes = iRes;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof CounterKey))
			return false;
		CounterKey c = (CounterKey) o;
		if (parent == null)
		{
			if (c.parent != null)
				return false;
		}
		else
		{
			if (!(parent.equals(c.parent)))
				return false;
		}
		if (iRes == null)
		{
			if (c.iRes != null)
				return false;
		}
		else
		{
			if (!(iRes.equals(c.iRes)))
				return false;
		}

		return true;
	}

	/**
	 * Hashing only the parent still agrees with equals, since equal keys always have equal
	 * parents; keys with the same parent share a hash and are told apart by equals.
	 */
	public int hashCode()
	{
		// don't want to use all elements
		return parent == null ? 0 : parent.hashCode();
	}
}
