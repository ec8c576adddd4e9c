/*
 * Binds a delete statement to a subject found by reverse lookup: the first value is turned into a
 * URI and searched as the object of the class's first mapped property. Only the first match
 * becomes the statement's subject.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;

public class ReversedDeleteSimpleProperty extends PSDeleteSimpleProperty {
	
	public ReversedDeleteSimpleProperty(NativeProperty prop, NativeTransactionImpl pct) throws Exception {
		super(prop, pct);
	}

	@Override
	public void setValue(Object value) throws PersistenceException {
		// Only the first call acts. Incrementing currentPosition makes later calls do nothing,
		// even when the search found no subject.
		if (currentPosition == 0) {
			URIRef toSearch;
			if (!(value instanceof URIRef)) {
				String stringValue = value.toString();
				try {
					toSearch = new URIRef(stringValue);
				} catch (Exception e) {
					// not a valid URI: qualify the id with the class URI
					toSearch = new URIRef(mapClass.getRuntimeUriRef() + "@@" + stringValue);
				}			
			} else {
				toSearch = (URIRef) value;
			}
			Collection<URIRef> uris = pct.getPersistenceContext()
					.getDirectSelector().search(new URIRef(mapClass.getRuntimeUriRef()),
							new URIRef(mapProps.get(0).getRuntimeUriRef()), toSearch,
							pct.getUserContext(), pct.getConnection(), pct.getDatabaseType());
			if (!uris.isEmpty()) {
				setAbout(uris.iterator().next(), 2, 2);
			}
			currentPosition++;
		}
		
	}
	

}
