/*
 * Pairs an int value with a URI ref string. equals and hashCode use both fields, so it can serve
 * as a hash key; its setters change those fields, so it should not be mutated while stored in a
 * hash set or map.
 */
package com.fenterix.clerk.persistence.core.deploy;

public class IndividualProperty {
	private int value;
	private String uriref;

	public IndividualProperty(int value, String uriref) {
		this.value = value;
		this.uriref = uriref;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getUriref() {
		return uriref;
	}

	public void setUriref(String uriref) {
		this.uriref = uriref;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, uriref null and value 5 give 31 * (31 * 1 + 0) + 5 = 966.
		result = prime * result + ((uriref == null) ? 0 : uriref.hashCode());
		result = prime * result + value;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IndividualProperty other = (IndividualProperty) obj;
		if (uriref == null) {
			if (other.uriref != null)
				return false;
		} else if (!uriref.equals(other.uriref))
			return false;
		if (value != other.value)
			return false;
		return true;
	}

}
