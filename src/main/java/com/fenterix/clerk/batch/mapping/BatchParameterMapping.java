package com.fenterix.clerk.batch.mapping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One named Java parameter of a parametrizable batch; the batch manager puts each value into the
 * job's JavaService under its name.
 */
@XmlRootElement(name = "BatchParameterMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class BatchParameterMapping {

	/**
	 * With FIELD access, JAXB binds these fields directly, using the field names.
	 */
	private String name;
	private Object value;

	/**
	 * No-argument constructor for JAXB unmarshalling; it leaves both fields null.
	 */
	public BatchParameterMapping() {
	}

	public BatchParameterMapping(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
