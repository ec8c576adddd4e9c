/*
 * Represents one input row as a map from column index to text value, with an optional header map
 * and a flag marking header rows.
 */
package com.fenterix.clerk.batch.util;

import java.util.Map;

/**
 * 
 * This is a helper bean class that represents an item row from the input source.
 * 
 */

public class RowItem {
	
	private Map<Integer, String> _columns;
	private Map<Integer, String> _headers;
	
	private boolean _headerRow;
	
	public RowItem(){}
	
	/**
	 * Rows built from a column map start as data rows; the no-argument constructor leaves the map
	 * null until setColumns is called.
	 */
	public RowItem(Map<Integer, String> columns){
		this._columns = columns;
		this._headerRow = false;
	}

	public String getColumn(int i){
		return this._columns.get(i);
	}
	
	public boolean isHeaderRow(){
		return this._headerRow;
	}
	
	public void setHeaderRow(boolean headerRow){
		this._headerRow = headerRow;
	}
	
	/**
	 * Puts each value at its key's position in an array sized by the key count, so keys must run
	 * from 0 to n-1; keys 0, 1 and 2 fill three slots.
	 */
	public String[] getColumnsValue() {
		String[] values = new String[this._columns.keySet().size()];
		for (int i : this._columns.keySet())
			values[i] = this._columns.get(i);
		return values;
	}
	
	public Map<Integer, String> getColumns() {
		return this._columns;
	}

	public Map<Integer, String> getHeaders() {
		return _headers;
	}


	public void setHeaders(Map<Integer, String> headers) {
		this._headers = headers;
	}


	public void setColumns(Map<Integer, String> columns) {
		this._columns = columns;
	}
	
}
