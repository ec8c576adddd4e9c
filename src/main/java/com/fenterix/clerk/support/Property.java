package com.fenterix.clerk.support;

import java.io.Serializable;

/**
 * A typed value passed by name (as the value of a Map keyed by property name), e.g. the out
 * parameters of a completed task or the properties an expression is evaluated with. Serializable
 * because it travels inside task and expression commands.
 */
public class Property implements Serializable {

	private static final long serialVersionUID = 1L;

	private PropertyType type;
	/**
	 * Held as Serializable so the whole Property can be serialized; nothing checks it against the
	 * type.
	 */
	private Serializable value;

	/**
	 * Leaves type and value null until the setters fill them in.
	 */
	public Property() {
	}

	public Property(PropertyType type, Serializable value) {
		this.type = type;
		this.value = value;
	}

	public PropertyType getType() {
		return type;
	}

	public void setType(PropertyType type) {
		this.type = type;
	}

	public Serializable getValue() {
		return value;
	}

	public void setValue(Serializable value) {
		this.value = value;
	}
}
