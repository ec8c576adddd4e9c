package com.fenterix.clerk.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB maps fields directly, so renaming a field changes the XML element name.
 */
@XmlRootElement( name = "ColumnConfigMapping" )
@XmlAccessorType( XmlAccessType.FIELD )
public class ColumnConfigMapping {

	////
	//// Attributes
	////

	/**
	 * Pattern which should be use for this mapping
	 */
	private String pattern;
	/**
	 * Indicates if this mapping is set as default
	 */
	private boolean isDefault;

	/**
	 * Has no doc comment; set through the constructor or setExclude.
	 */
	private boolean isExclude;

	/**
	 * Value of column index. Could be set as a literal or a variable name.
	 */
	private Object column;
	/**
	 * Variable name which holds value of column
	 */
	private String columnVar;

	////
	//// Constructors
	////

	public ColumnConfigMapping(){
	}

	/**
	 * The columnVar field is not set here and stays null.
	 */
	public ColumnConfigMapping( String pPattern, boolean pIsDefault, boolean pExclude, Object pColumn ){
		pattern = pPattern;
		isDefault = pIsDefault;
		isExclude = pExclude;
		column = pColumn;
	}


	////
	//// Methods: getters && setters
	////

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Object getColumn() {
		return column;
	}

	public void setColumn(Object column) {
		this.column = column;
	}

	public String getColumnVar() {
		return columnVar;
	}

	public void setColumnVar(String colVar) {
		this.columnVar = colVar;
	}

	public boolean isExclude() {
		return isExclude;
	}

	public void setExclude(boolean isExclude) {
		this.isExclude = isExclude;
	}
}
