package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Serializable equivalent to the {@link Comparator} interface.
 *
 */
public interface SerializableComparator
	extends Comparator<Element>,Serializable
{
	/**
	 * Serializable so it can be stored in serialized collection variables.
	 */
	public int compare(Element o1,Element o2);
}
