/*
 * A state listener that removes a pageflow instance from the session by the id captured at
 * construction, on whatever state change it is told about, and always returns true.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.StateListener;

import java.io.Serializable;
import java.util.UUID;

public class SessionPfRemoval  implements StateListener, Serializable {

	private static final long serialVersionUID = 4502997469618465924L;
	private UUID _instanceId;

	public SessionPfRemoval (Pageflow pPf) {
		// Only the UUID is kept, not the pageflow object itself.
		_instanceId = pPf.getInstanceId();
	}

	public boolean change(Pageflow pPf, State pOldState, State pNewState) {
		PageflowManagerImpl.removePfInstanceFromSession(_instanceId);

		return true;
	}
}
