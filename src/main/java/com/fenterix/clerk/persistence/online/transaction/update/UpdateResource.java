/*
 * Writes an update of an existing resource: its simple properties through one statement, then each
 * many-to-many and multiple-datatype property change.
 */
package com.fenterix.clerk.persistence.online.transaction.update;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.sw.elements.URIRef;

public class UpdateResource extends PersistentResource {
	public UpdateResource(com.fenterix.clerk.persistence.map.impl.Class mapResource, URIRef uriRef) {
		super(mapResource, uriRef, CommandType.UPDATE);
	}

	private void executeResource(CorePersistenceTransaction cpt) throws Exception {
		// Nothing is written when there are no simple properties.
		if (cSimpleProperties.size() == 0)
			return;
		PersistenceStatement ps = null;
		try {
			ps = cpt.getPersistenceStatement(mapClass, getSimplePropsList(), commandType);
			// Binding is positional: the resource URI first, then each simple property's value in
			// the map's iteration order.
			ps.setValue(uriRef);
			for (SimplePersistentProperty prop : cSimpleProperties.values()) {
				ps.setValue(prop.getValue());
			}
			ps.execute();
		} finally {
			// If getPersistenceStatement throws, ps is still null; the exception close then raises
			// is swallowed, so the original exception propagates.
			try {
				ps.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void execute(CorePersistenceTransaction cpt) throws Exception {
		executeResource(cpt);
		// Many-to-many and multiple-datatype changes run after the simple properties, each through
		// its own execute call.
		for (PersistentMNProperty pmnp : cMNProperties) {
			pmnp.execute(cpt);
		}
		for (PersistentMultipleDatatypeProperty pmdtp : cMDTProperties) {
			pmdtp.execute(cpt);
		}
	}

	@Override
	public String toString() {
		return " action UPDATE \n" + super.toString();
	}

}
