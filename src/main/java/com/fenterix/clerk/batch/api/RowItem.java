/*
 * Holds one parsed line as column values, with optional header names and a flag marking a header
 * row. Every add and remove method builds a new array and replaces the field, so arrays obtained
 * earlier keep their old contents.
 */
package com.fenterix.clerk.batch.api;

import java.util.Collection;

public class RowItem{
	private String[] _columns;
	private String[] _headers;
	private boolean _headerRow;
	
	/**
	 * Leaves columns and headers null, so they must be set before any add, remove or get call.
	 */
	public RowItem() {}

	public RowItem(String[] columns) {
		this._columns = columns;
		this._headerRow = false;
	}
	
	public void addHeader(String header){
		String[] heads = new String[this._headers.length+1];
		for(int i = 0; i < this._headers.length; i++){
			heads[i] = this._headers[i];
		}
		
		heads[this._headers.length] = header;
		
		this._headers = heads;
	}
	
	
	/**
	 * Inserts at position and shifts later headers right, so [a, b, c] with x at 1 gives [a, x, b,
	 * c]; position may range from 0 to the current length.
	 */
	public void addHeader(String header, int position){
		String[] heads = new String[this._headers.length+1];

		for(int i = 0; i < this._headers.length; i++){
			if(i >= position){
				heads[i+1] = this._headers[i];
			}else{
				heads[i] = this._headers[i];
			}
		}
		
		heads[position] = header;
		
		this._headers = heads;
	}
	
	public void addColumn(String value){
		String[] cols = new String[this._columns.length+1];

		for(int i = 0; i < this._columns.length; i++){
			cols[i] = this._columns[i];
		}
		
		cols[this._columns.length] = value;
		
		this._columns = cols;
	}
	
	
	public void addColumn(String value, int position){
		String[] cols = new String[this._columns.length+1];

		for(int i = 0; i < this._columns.length; i++){
			if(i >= position){
				cols[i+1] = this._columns[i];
			}else{
				cols[i] = this._columns[i];
			}
		}
		
		cols[position] = value;
		
		this._columns = cols;
	}
	
	/**
	 * Drops one position and shifts later columns left, so [a, b, c] without position 1 gives [a,
	 * c].
	 */
	public void removeColumn(int position){
		String[] cols = new String[this._columns.length-1];
		
		for(int i = 0; i < this._columns.length; i++){
			if(i > position){
				cols[i-1] = this._columns[i];
			} else if(i < position){
				cols[i] = this._columns[i];
			}
		}
		
		this._columns = cols;
	}
	
	/**
	 * Keeps the columns whose index is not in positions, in order. Positions must be distinct and
	 * in range, since the new length is the old length minus their count.
	 */
	public void removeColumns(Collection<Integer> positions){
		String[] cols = new String[this._columns.length - positions.size()];
		
		int j = 0;
		for(int i = 0; i < this._columns.length; i++){
			if(!positions.contains(i)){
				cols[j] = this._columns[i];
				j++;
			}
		}
		this._columns = cols;
	}
	
	public void removeHeader(int position){
		String[] heads = new String[this._headers.length -1];
		
		for(int i = 0; i < this._headers.length; i++){
			if(i > position){
				heads[i-1] = this._headers[i];
			} else if(i < position){
				heads[i] = this._headers[i];
			}
		}
		
		this._headers = heads;
	}
	
	public void removeHeaders(Collection<Integer> positions){
		String[] heads = new String[this._headers.length - positions.size()];
		
		int j = 0;
		for(int i = 0; i < this._headers.length; i++){
			if(!positions.contains(i)){
				heads[j] = this._headers[i];
				j++;
			}
		}
		
		this._headers = heads;
	}
	
	public String getColumn(int i) {
		return _columns[i];
	}

	/**
	 * Unlike getColumn, an out-of-range index or unset columns give false instead of an exception.
	 */
	public boolean hasColumn(int i) {
		try {
			return _columns[i] != null;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isHeaderRow() {
		return _headerRow;
	}

	public void setHeaderRow(boolean headerRow) {
		this._headerRow = headerRow;
	}

	public String[] getHeaders() {
		return _headers;
	}

	public String[] getColumns() {
		return _columns;
	}
	
	public void setHeaders(String[] headers) {
		this._headers = headers;
	}
	
	public void setColumns(String[] columns) {
		this._columns = columns;
	}
	
	@Override
	public RowItem clone(){
		RowItem clone = new RowItem();
		
		clone.setHeaderRow(this.isHeaderRow());
		clone.setColumns(this._columns);
		clone.setHeaders(this._headers);
		
		return clone;
	}
}
