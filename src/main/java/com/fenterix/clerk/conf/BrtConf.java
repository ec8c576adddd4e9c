package com.fenterix.clerk.conf;

/**
 * Provides interface for configuration data containing all parts of the BRT configuration.
 *
 */
public interface BrtConf {

    /**
     * Each getter returns one section of the whole BRT configuration.
     */
    GeneralConf getConf ();

    UiConf getUiConf ();

    PimInfo getInfo ();

    BpmnConf getBpmnConf ();

    LdapConf getLdapConf ();

    MailConf getMailConf ();

    PersistenceConf getPersistenceConf ();

    AuthConf getAuthConf ();

    WsConf getWsConf ();

    WtcConf getWtcConf ();

    JmsConf getJmsConf ();

    XmlRdfProcessingConf getXmlRdfProcessingConf ();

    ReportsConf getReportsConf ();
}
