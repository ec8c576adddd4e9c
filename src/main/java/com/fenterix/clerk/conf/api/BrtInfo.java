package com.fenterix.clerk.conf.api;

/**
 * The Interface BrtInfo.
 */
public interface BrtInfo {

    /**
     * Gets the version of the CRT and BRT it is created with.
     *
     * @return the version
     */
    public String getVersion();

    /**
     * Sets the version.
     *
     * @param version
     *            the new version
     */
    public void setVersion(String version);

    /**
     * Gets the create version.
     *
     * @return the create version
     */
    public String getCreateVersion();

    /**
     * Checks if is brt info is created.
     *
     * @return true, if is brt info is created
     */
    public boolean isIbapBrtInfoCreated();

    /**
     * Creates the brt info.
     */
    public void createIbapBrtInfo();

    /**
     * Checks if is updated to IBAP version.
     *
     * @return true, if is updated to IBAP version
     */
    public boolean isUpdatedToIbapVersion();

    /**
     * Sets the state of updated to IBAP version.
     *
     * @param state
     *            the new updated to IBAP version
     */
    public void setUpdatedToIbapVersion(boolean state);

    /**
     * Gets the license for IBAP.
     *
     * @return the license
     */
    public String getLicence();

    /**
     * Sets the licence.
     *
     * @param licence
     *            the new licence
     * @throws Exception
     *             the exception
     */
    public void setLicence(String licence) throws Exception;
}
