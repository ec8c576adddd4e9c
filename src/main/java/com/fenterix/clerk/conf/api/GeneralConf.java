package com.fenterix.clerk.conf.api;

/**
 * The Interface GeneralConf containing the basic configurations of a
 * CRT application.
 */
public interface GeneralConf extends BrtConfigurationGroup {

    /**
     * Gets the session vars available for db/ws services.
     *
     * @return the session vars
     */
    public String[] getSessionVarDisplayNames();

    /**
     * Gets the session vars.
     *
     * @return the session vars
     */
    public String[] getSessionVars();

    /**
     * Gets the desktop template for the GUI.
     *
     * @return the desktop template
     */
    public String getDesktopTemplate();

    /**
     * Sets the desktop template for the GUI.
     *
     * @param desktopTemplate
     *            the new desktop template
     */
    public void setDesktopTemplate(String desktopTemplate);

    /**
     * These getter and setter pairs read and write a single general setting each.
     */
    public String getDefaultNullValueRepresentation();

    public void setDefaultNullValueRepresentation(String defaultNullValueRepresentation);

    public String getMappingMode();

    public void setMappingMode(String mappingMode);

    /**
     * Import brt configurations from the DB synchronization file.
     *
     * @param dbConfText
     */
    public void importBrtConfiguration(String dbConfText);

    /**
     * Export brt configurations to the DB synchronization file.
     *
     * @return the exported configurations
     */
    public String exportBrtConfiguration();
}
