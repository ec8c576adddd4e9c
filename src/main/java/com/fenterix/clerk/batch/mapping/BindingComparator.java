package com.fenterix.clerk.batch.mapping;

import com.fenterix.clerk.core.FileColumnMapping;

import java.util.Comparator;

/**
 * Orders column bindings by their file column: numeric indexes (1-based) in number order, header
 * names in text order, numeric ones before header ones. Bindings without an index (those that name
 * an index variable) go last and keep their order among themselves.
 */
public class BindingComparator implements Comparator<FileColumnMapping> {

	@Override
	public int compare(FileColumnMapping m1, FileColumnMapping m2) {
		Object i1 = m1.getIndex();
		Object i2 = m2.getIndex();
		if (i1 == null || i2 == null) {
			return i1 == null ? (i2 == null ? 0 : 1) : -1;
		}
		boolean n1 = i1 instanceof Number;
		boolean n2 = i2 instanceof Number;
		if (n1 && n2) {
			// Compared as long values, so Integer and Long indexes mix and fractions are dropped:
			// 2.7 and 2 compare equal.
			return Long.compare(((Number) i1).longValue(), ((Number) i2).longValue());
		}
		if (n1 != n2) {
			return n1 ? -1 : 1;
		}
		// Uses String.compareTo, so the order is case-sensitive: "B" sorts before "a".
		return i1.toString().compareTo(i2.toString());
	}
}
