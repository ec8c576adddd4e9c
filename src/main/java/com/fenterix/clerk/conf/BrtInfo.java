/*
 * Declares current and create versions, an IBAP info record that can be created and flagged as
 * updated, a licence whose setter may throw, and a master project id.
 */
package com.fenterix.clerk.conf;

/**
 * Interface of information about the version.
 *
 */
public interface BrtInfo {

    String getVersion ();
    
    void setVersion (String pVersion);

    String getCreateVersion ();

    boolean isIbapBrtInfoCreated ();

    void createIbapBrtInfo ();
    
    boolean isUpdatedToIbapVersion ();

    void setUpdatedToIbapVersion (boolean flag);

    String getLicence ();

    void setLicence (String pLicence) throws Exception;

    String getMasterProjectId ();

    void setMasterProjectId (String pMasterProjectId);
}
