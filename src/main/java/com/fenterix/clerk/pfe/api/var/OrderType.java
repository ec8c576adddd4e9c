package com.fenterix.clerk.pfe.api.var;

/**
 * In the context of collection variables, this enumeration defines
 * how the elements of the collection are ordered when they are made
 * accessible, typically by means of an iterator.
 * <br/>
 * <ul>
 * <li><code>NONE</code>: no notion of order.</li>
 * <li><code>INSERTION</code>: elements are accessed in the order in
 * which they were added to the collection.</li>
 * <li><code>NATURAL</code>: elements are sorted according to their
 * natural order.</li>
 * </ul>
 *
 */
public enum OrderType
{
	/**
	 * No ordering guarantee; iteration order is unspecified.
	 */
	NONE,
	/**
	 * Order of first addition.
	 */
	INSERTION,
	/**
	 * Sorted by the elements' natural order.
	 */
	NATURAL
}
