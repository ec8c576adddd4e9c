/*
 * Declares general settings: key-value properties, session variable names and their display names,
 * a desktop template, a null-value representation and a mapping mode. It also declares handler
 * loading, string export and import of the whole configuration, and per-project data updates that
 * may throw ObsoleteConfDataException.
 */
package com.fenterix.clerk.conf;

/**
 * BRT general settings accessible through whole BRT environment.
 *
 */
public interface GeneralConf {

    void setProperty (String pKey, String pValue);
    String getProperty (String pName);

    String [] getSessionVarDisplayNames ();
    String [] getSessionVars ();

    String getDesktopTemplate ();

    void setDesktopTemplate (String pTemplate);

    String getDefaultNullValueRepresentation ();
    void setDefaultNullValueRepresentation (String pNVR);

  String getMappingMode ();
  void setMappingMode (String pMappingMode);

  void loadHandlers ();

  String exportBrtConfiguration ();
  void importBrtConfiguration (String pConf);

  void updateConfigurationData(Project pProject, String pData) throws ObsoleteConfDataException;
}
