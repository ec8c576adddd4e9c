/*
 * Reports whether a row is available: its value is true once a non-null row is set and false
 * otherwise, and JavaService feeds it a lookahead row from its input file.
 */
package com.fenterix.clerk.batch.api;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement (name = "HasNext")
@XmlAccessorType(XmlAccessType.FIELD)
public class HasNext extends AbstractCsvFunction {
	
	private String _name;
	
	public HasNext() {
		super();
	}
	
	public HasNext(String name,String csvId) {
		super();
		_name = name;
		_csvId = csvId;
	}
	
	@Override
	public String getName(){
		return _name;
	}
	
	@Override
	protected void _reevaluate() {
		updateValue(_row!=null);
	}
	
}
