/*
 * Binds one named input to the reader mapping that builds its file reader; with field access, JAXB
 * fills _id and _readerMapping straight from the XML elements.
 */
package com.fenterix.clerk.batch.mapping.csv;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "FileInputMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class FileInputMapping {
	
	private String _id;

	private FileReaderMapping _readerMapping;

	/**
	 * JAXB needs this no-argument constructor to create the object before it fills the fields
	 * while unmarshalling.
	 */
	public FileInputMapping() {
		super();
	}

	public FileInputMapping(String id, FileReaderMapping rm) {
		_id = id;
		_readerMapping = rm;
	}

	/**
	 * @return the _id
	 */
	public String getId() {
		return _id;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void setId(String _id) {
		this._id = _id;
	}

	/**
	 * @return the _readerMapping
	 */
	public FileReaderMapping getReaderMapping() {
		return _readerMapping;
	}

	/**
	 * @param _readerMapping
	 *            the _readerMapping to set
	 */
	public void setReaderMapping(FileReaderMapping _readerMapping) {
		this._readerMapping = _readerMapping;
	}

}
