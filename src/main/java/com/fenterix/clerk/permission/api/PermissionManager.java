/*
 * Answers whether a user context may perform an action on a named permission, lists a user
 * context's permissions, and clears them by user name. It also extends the index and PSM manager
 * listener interfaces.
 */
package com.fenterix.clerk.permission.api;

import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.psm.api.PsmManagerListener;

import java.util.Collection;

public interface PermissionManager extends IndexListener, PsmManagerListener {
	
	public void clearUserPermissions(String userName);
	
	public boolean hasPermission(UserContext userContext, String permission, ActionEnum action);

	public Collection<String> getUserPermissions(UserContext userContext);
	
}
