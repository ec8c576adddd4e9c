/*
 * Identifies the calling user and organization and exposes extra properties by key.
 */
package com.fenterix.clerk.persistence.api.core;

public interface UserContext {

    public String getUser();

    public String getOrganization();

    public Object getProperty(String pKey);

    public void setOrganization(String pOrg);
}
