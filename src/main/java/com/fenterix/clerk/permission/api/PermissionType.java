/*
 * Four permission categories a permission can belong to.
 */
package com.fenterix.clerk.permission.api;

public enum PermissionType {
	DESKTOP_PERM, PF_PERM, BPM_PERM, MODEL_PERM;
}
