/*
 * Reorders incoming values for an update by buffering them in pairs. The second value of each pair
 * becomes the subject, and the first is then passed on as the property value.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.Property;

import java.util.List;

public class ReversedUpdateWithClassAndProps extends PSUpdateWithClassAndProps {
	
	private Object reversedValue;

	public ReversedUpdateWithClassAndProps(com.fenterix.clerk.persistence.map.impl.Class mapClass, List<Property> props, NativeTransactionImpl pct) throws Exception {
		super(mapClass, props, pct, false, true);
	}
	
	@Override
	public void setValue(Object value) throws PersistenceException {
		// A value that was inserted earlier in this transaction is replaced by its recorded
		// subject.
		if (pct.getInsertedAbouts().containsKey(value)) {
			value = pct.getInsertedAbouts().get(value);
		}
		if (reversedValue == null) {
			reversedValue = value;
		} else {
			setAbout(value, 2, 2);
			// Moves past the subject slot so the held value binds to the next position.
			currentPosition++;
			super.setValue(reversedValue);
			reversedValue = null;
		}
	}

	@Override
	public void reset() throws PersistenceException {
		// a row that failed halfway must not leave its held value for the next row
		reversedValue = null;
		super.reset();
	}
	
	

}
