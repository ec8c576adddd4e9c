/*
 * Counts, for each parent and IResource pair, how many numbers have been handed out. The first
 * number is 1.
 */
package com.fenterix.clerk.persistence.online.model;

import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.sw.elements.URIRef;

import java.util.HashMap;
import java.util.Map;

public class Counters
{
	Map<CounterKey, Integer> counters = new HashMap<CounterKey, Integer>();

	/**
	 * The first call for a pair stores and returns 1; each later call for an equal pair returns
	 * the stored count plus one, so 2, then 3.
	 */
	public int nextValue(URIRef parent, IResource iRes)
	{
		CounterKey ck = new CounterKey(parent, iRes);
		if (counters.containsKey(ck))
		{
			int count = counters.get(ck);
			count++;
			counters.put(ck, count);
			return count;
		}
		else
		{
			counters.put(ck, 1);
			return 1;
		}
	}

	/**
	 * Returns the last number nextValue gave for the pair, or 0 if it was never asked; the count
	 * is left unchanged.
	 */
	public int currentValue(URIRef parent, IResource iRes)
	{
		CounterKey ck = new CounterKey(parent, iRes);
		if (counters.containsKey(ck))
		{
			return counters.get(ck);
		}
		else
		{
			return 0;
		}
	}
}
