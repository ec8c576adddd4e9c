package com.fenterix.clerk.conf.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A name/value variable of a project (columns NAME and VALUE, which RestClientUtil reads). The
 * key is taken from System.nanoTime() like the audit rows, so the same name may exist in several
 * projects.
 */
@Entity
@Table(name = "IBAP_BRTVARS")
public class Ibap_BrtVar implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private long id;
	private String name;
	private String value;

	public Ibap_BrtVar() {
	}

	/**
	 * A new variable takes its key from nanoTime; name has no setter, so renaming means a new row.
	 */
	public Ibap_BrtVar(String name, String value) {
		this.id = System.nanoTime();
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * A detached copy keeping the id.
	 */
	@Override
	public Ibap_BrtVar clone() {
		// The constructor draws a fresh id, which is then replaced, so the copy maps to the same
		// row.
		Ibap_BrtVar var = new Ibap_BrtVar(name, value);
		var.id = id;
		return var;
	}
}
