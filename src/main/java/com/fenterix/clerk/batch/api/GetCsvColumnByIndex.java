/*
 * Gives the value at a fixed column of the current row, or null while no row is set.
 */
package com.fenterix.clerk.batch.api;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "GetCsvColumnByIndex")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetCsvColumnByIndex extends AbstractCsvFunction{

	private int _index;
	private String _name;

	public GetCsvColumnByIndex() {
		super();
	}
	public GetCsvColumnByIndex(String name,int index,String csvId) {
		super();
		_name = name;
		_csvId = csvId;
		// The index is given 1-based and stored 0-based, so index 1 reads column 0 and index 3
		// reads column 2.
		_index = index-1;
	}

	@Override
	public String getName(){
		return _name;
	}

	@Override
	protected void _reevaluate() {
		updateValue(_row!=null?_row.getColumn(_index):_row);
	}
}
