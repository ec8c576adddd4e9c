/*
 * Data bean with the same fields as CsvColumnMapping, bound by JAXB under the FileColumnMapping
 * root element. JAXB reads and writes its fields, not its accessors.
 */
package com.fenterix.clerk.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "FileColumnMapping" )
@XmlAccessorType( XmlAccessType.FIELD )
public class FileColumnMapping {

	//----------------------------------
	// Atributes
	//----------------------------------

	private boolean headerIdentification;

	/**
	 * Declared as Object, so the constructor or setIndex may store a value of any type, and JAXB
	 * marshals whatever is held.
	 */
	private Object index;

	private String value;

	private String valueVar;

	private String indexVar;

	//----------------------------------
	// Constructors
	//----------------------------------

	public FileColumnMapping() {
		// Matches the field's default of false; the other four fields stay null.
		this.headerIdentification = false;
	}

	/**
	 * Does not set valueVar or indexVar, which stay null until their setters run.
	 */
	public FileColumnMapping( boolean headerId, Object index, String value) {
		this.headerIdentification = headerId;
		this.index = index;
		this.value = value;
	}

	//----------------------------------
	// Accessors
	//----------------------------------

	public boolean isHeaderIdentification() {
		return headerIdentification;
	}

	public void setHeaderIdentification(boolean headerIdentification) {
		this.headerIdentification = headerIdentification;
	}

	public Object getIndex() {
		return index;
	}

	public void setIndex(Object index) {
		this.index = index;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValueVar() {
		return valueVar;
	}

	public void setValueVar(String valueVar) {
		this.valueVar = valueVar;
	}
	public String getIndexVar() {
		return indexVar;
	}

	public void setIndexVar(String indexVar) {
		this.indexVar = indexVar;
	}

}
