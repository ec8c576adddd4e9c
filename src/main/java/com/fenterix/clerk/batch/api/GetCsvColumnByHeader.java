/*
 * Gives the value of the current row's column whose header matches the configured header, or null
 * while no row is set.
 */
package com.fenterix.clerk.batch.api;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "GetCsvColumnByHeader")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetCsvColumnByHeader extends AbstractCsvFunction{
	private String _header;
	private String _name;

	public GetCsvColumnByHeader() {
		super();
	}

	public GetCsvColumnByHeader(String name,String header,String csvId) {
		super();
		_name = name;
		_csvId = csvId;
		_header = header;
	}
	@Override
	public String getName(){
		return _name;
	}

	@Override
	protected void _reevaluate() {
		updateValue(_row!=null?_row.getColumn(getIndex()):_row);
	}

	// Returns the first position whose header equals _header, so headers [id, name] with header
	// name give 1; a header that matches nothing falls back to column 0.
	private int getIndex(){
		String[] headers=_row.getHeaders();
		int ret =0;
		for(int i=0; i < headers.length ;i++) {
			if (headers[i].equals(_header)) {
				return i;
			}
		}
		return ret;
	}

}
