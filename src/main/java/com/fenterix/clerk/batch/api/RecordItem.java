/*
 * Groups the header names of an input with the rows read under them, both held as plain settable
 * arrays.
 */
package com.fenterix.clerk.batch.api;

public class RecordItem {
	
	private String[] _headers;
	private RowItem[] _rows;

	public void setHeaders(String[] headers) {
		this._headers = headers;
	}
	
	public void setRows(RowItem[] rows) {
		this._rows = rows;
	}
	
	public RowItem[] getRows() {
		return _rows;
	}

	public String[] getHeaders(){
		return _headers;		
	}
}
