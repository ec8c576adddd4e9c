/*
 * Holds one single-valued property change for a resource: the mapped property, the runtime URI it
 * belongs to, the new value and whether it is an insert. Equality covers property, domain and
 * value, never the insert flag.
 */
package com.fenterix.clerk.persistence.online.transaction.update;

import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.online.transaction.TransactionalProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimplePersistentProperty extends AbstractPersistentProperty {
	private final static Logger LOG = LoggerFactory.getLogger(SimplePersistentProperty.class);

	private Element value;
	private boolean insert;

	/**
	 * PersistentResources uses this form for inverse links, and passes a null value with false
	 * when the linking resource is deleted.
	 */
	public SimplePersistentProperty(Property mapProperty, URIRef pRuntimeUriRef, Element pValue, boolean pInsert) throws Exception {
		super(mapProperty, pRuntimeUriRef);
		this.insert = pInsert;
		setValue(pValue);
	}

	/**
	 * Takes the property, the domain URI, the insert flag and the value from a transactional
	 * property.
	 */
	public SimplePersistentProperty(TransactionalProperty tp) throws Exception {
		super(tp.getMapProperty(), tp.getDomain());
		insert = tp.isInsert();
		setValue(tp.getValue());
	}

	public void setValue(Element pValue) {
		value = pValue;
	}

	/**
	 * The hash depends only on the domain and the runtime URI of the mapped property.
	 */
	@Override
	public int hashCode() {
		return domain.hashCode() + mapProperty.getRuntimeUriRef().hashCode();
	}

	/**
	 * Matches on mapped property and domain only, so two changes to the same property of the same
	 * resource compare equal here even when their values differ.
	 */
	public boolean equalsSP(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof SimplePersistentProperty)) {
			return false;
		} else {
			SimplePersistentProperty pp = (SimplePersistentProperty) obj;
			if ((mapProperty).equals(pp.mapProperty) && domain.equals(pp.domain))
				return true;
			else
				return false;
		}
	}

	public Element getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		// Adds a value comparison on top of equalsSP, treating two null values as equal.
		if (!equalsSP(obj)) {
			return false;
		} else {
			SimplePersistentProperty pp = (SimplePersistentProperty) obj;
			if (value == null) {
				return (pp.value == null);
			}
			return value.equals(pp.value);
		}
	}

	@Override
	public String toString() {
		String s = super.toString() + '\n' + " value : " + value + '\n' + "insert? " + insert;
		return s;
	}

	public boolean isInsert() {
		return insert;
	}
}
