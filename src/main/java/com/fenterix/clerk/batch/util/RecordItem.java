/*
 * Pairs an array of header names with an array of rows; each setter stores the given array and
 * each getter returns it.
 */
package com.fenterix.clerk.batch.util;

import com.fenterix.clerk.batch.api.RowItem;

public class RecordItem {
	
	private String[] _headers;
	private RowItem[] _rows;
	
	public void setHeaders(String[] headers){
		_headers = headers;
	}
	
	public void setRows(RowItem[] rows){
		_rows = rows;
	}
	
	public RowItem[] getRows(){
		return _rows;
	}
	
	public String[] getHeaders(){
		return _headers;
	}

}
