// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The outcome of a bean validation: the set of invalidity reasons found (valid when empty). */
public class Validity {

	private final Set<InvalidityReason> _reasons = new LinkedHashSet<InvalidityReason>();

	public Validity() {
	}

	public void addInvalidityReason(InvalidityReason pReason) {
		if (pReason != null) {
			_reasons.add(pReason);
		}
	}

	public boolean isValid() {
		return _reasons.isEmpty();
	}

	public Set<InvalidityReason> getInvalidityReasons() {
		return Collections.unmodifiableSet(_reasons);
	}

	@Override
	public String toString() {
		if (isValid()) {
			return "valid";
		}
		StringBuilder sb = new StringBuilder("invalid:");
		for (InvalidityReason r : _reasons) {
			sb.append("\n  ").append(r.getMessage());
		}
		return sb.toString();
	}
}
