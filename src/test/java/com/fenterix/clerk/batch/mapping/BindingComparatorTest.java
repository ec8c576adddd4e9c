package com.fenterix.clerk.batch.mapping;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.core.FileColumnMapping;

import java.util.Arrays;

import org.junit.Test;

/**
 * The property bindings of a file query are sorted as AbstractFileQueryMapping does: by file
 * column, numbers before header names, bindings without index last in their given order.
 */
public class BindingComparatorTest {

	@Test
	public void sortsBindingsByFileColumn() {
		FileColumnMapping[] bindings = { new FileColumnMapping(false, 10, "p10"), new FileColumnMapping(true, "b", "pb"),
				new FileColumnMapping(false, null, "v1"), new FileColumnMapping(false, 2, "p2"),
				new FileColumnMapping(false, null, "v2"), new FileColumnMapping(true, "a", "pa") };
		Arrays.sort(bindings, new BindingComparator());
		String[] order = new String[bindings.length];
		for (int i = 0; i < bindings.length; i++) {
			order[i] = bindings[i].getValue();
		}
		// 2 before 10 shows the columns compare as numbers, not text. v1 before v2 holds because
		// Arrays.sort on objects is stable.
		assertEquals(Arrays.asList("p2", "p10", "pa", "pb", "v1", "v2"), Arrays.asList(order));
	}
}
