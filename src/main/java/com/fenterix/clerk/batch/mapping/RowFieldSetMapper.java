/*
 * Turns each tokenized line into a row of strings. With header reading on, the first non-empty
 * line becomes the header array and is flagged. Every later row then shares that same array. The
 * headers persist in the mapper, so each reader needs its own mapper.
 */
package com.fenterix.clerk.batch.mapping;

import com.fenterix.clerk.batch.api.RowItem;

import org.springframework.batch.item.file.mapping.FieldSetMapper;
import org.springframework.batch.item.file.transform.FieldSet;
import org.springframework.validation.BindException;

public class RowFieldSetMapper implements FieldSetMapper<RowItem> {
	
	private String[] _headers;
	private boolean _readHeaders;

	public boolean getReadHeaders() {
		return _readHeaders;
	}

	public void setReadHeaders(boolean readHeaders) {
		_readHeaders = readHeaders;
	}

	public RowItem mapFieldSet(FieldSet fs) throws BindException {
		if (fs == null) {
			return null;
		}

        // A line with no fields yields no row.
        if (fs.getFieldCount() == 0) {
            return null;
		}

		String[] columns = new String[fs.getFieldCount()];
		
		for (int i = 0; i < fs.getFieldCount(); i++) {
			columns[i] = fs.readString(i);
		}

		RowItem rowItem = new RowItem(columns);
		
		if (_readHeaders && _headers == null) {
			_headers = columns;
			rowItem.setHeaderRow(true);
		}
		
		rowItem.setHeaders(_headers);
		
		return rowItem;
	}
}
