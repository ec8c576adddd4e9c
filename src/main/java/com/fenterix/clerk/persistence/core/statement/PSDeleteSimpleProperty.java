/*
 * Clears one property of an individual by setting it to null, using the update statement for the
 * property's domain class with that single property.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.Property;

import java.util.Collections;

public class PSDeleteSimpleProperty extends
		PSUpdateWithClassAndProps {

	public PSDeleteSimpleProperty(
			Property prop, NativeTransactionImpl pct
			) throws Exception {
		super(prop.getDomain(), Collections.singletonList(prop), pct, false, false);
	}

	@Override
	public void setValue(Object value) throws PersistenceException {
		// Only values that arrive while currentPosition is below 1 are forwarded, and later ones
		// are dropped.
		if (currentPosition<1) {
			super.setValue(value);
		}
	}
	
	
	@Override
	public void execute() throws PersistenceException {
		super.setValue(null);
		super.execute();
	}
	
}
