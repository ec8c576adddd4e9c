package com.fenterix.clerk.conf;

/**
 * Storage for the configuration sections of the BRT, each as a string.
 *
 */
public interface BrtConfiguration {

  /**
   * Each section is held as a single string, one per section of BrtConf.
   */
  String getLdapConfiguration ();

  String getBpmnConfiguration ();

  String getGralConfiguration ();

  String getAuthConfiguration ();

  String getPersistenceConfiguration ();

  String getWsConfiguration ();

  String getReportsConfiguration ();

  String getMailConfiguration ();

  String getXmlRdfProcessingConfiguration ();

  String getWtcConfiguration ();

  String getJmsConfiguration ();

  String getUiConfiguration ();
}
