// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.epatterns;

/**
 * How a literal's value compares to a pattern's amount for the pattern to match: value &lt; amount (LT), &lt;= (LE),
 * == (EQ), != (NE), &gt;= (GE), &gt; (GT).
 */
public enum Boundary {
	LT, LE, EQ, NE, GE, GT;

	/** @param pCmp sign of value.compareTo(amount) @return true if that comparison satisfies this boundary */
	public boolean accepts(int pCmp) {
		switch (this) {
		case LT:
			return pCmp < 0;
		case LE:
			return pCmp <= 0;
		case EQ:
			return pCmp == 0;
		case NE:
			return pCmp != 0;
		case GE:
			return pCmp >= 0;
		default:
			return pCmp > 0;
		}
	}
}
