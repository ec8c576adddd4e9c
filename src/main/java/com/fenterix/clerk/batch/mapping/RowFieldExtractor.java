/*
 * Hands a row's column array to a line aggregator as its fields, in order.
 */
package com.fenterix.clerk.batch.mapping;

import com.fenterix.clerk.batch.api.RowItem;

import org.springframework.batch.item.file.transform.FieldExtractor;

public class RowFieldExtractor implements FieldExtractor<RowItem> {

	public Object[] extract(RowItem item) {
		return item.getColumns();
	}

}
