package com.fenterix.clerk.conf.api;

import com.fenterix.clerk.conf.api.exception.ObsoleteConfDataException;

/**
 * The Interface BrtConfigurations containing all the configurations necessary
 * to compile and run a CRT application.
 */
public interface BrtConfigurations {

    /**
     * Gets the general conf.
     *
     * @return the general conf
     */
    public GeneralConf getGeneralConf();

    /**
     * Gets the UI conf, which includes the decimal number format.
     */
    public UiConf getUiConf();

    /**
     * return BPMN configuration depending on the used engine.
     *
     * @return BPMN configuration
     */
    public BpmnConf getBpmnConf();

    /**
     * Gets the {@link LdapConf} for the project.
     *
     * @return the ldap conf
     */
    public LdapConf getLdapConf();

    /**
     * Gets the mail conf.
     *
     * @return the mail conf
     */
    public MailConf getMailConf();

    /**
     * Gets the persistence conf.
     *
     * @return the persistence conf
     */
    public PersistenceConf getPersistenceConf();

    /**
     * Gets the security conf.
     *
     * @return the security conf
     */
    public AuthConf getAuthConf();

    /**
     * Gets the ws conf.
     *
     * @return the ws conf
     */
    public WsConf getWsConf();

    /**
     * Gets the wtc conf.
     *
     * @return the wtc conf
     */
    public WtcConf getWtcConf();

    /**
     * Gets the jms conf.
     *
     * @return the jms conf
     */
    public JmsConf getJmsConf();

    /**
     * Gets the {@link XmlRdfProcessingConf} for the project.
     *
     * @return the {@link XmlRdfProcessingConf} configuration object
     */
    public XmlRdfProcessingConf getXmlRdfProcessingConf();

    /**
     * Gets the Reports conf.
     *
     * @return the Reports conf
     */
    public ReportsConf getReportsConf();

    /**
     * Update the CBD with one contains the same brt configurations values.
     *
     * @param cbdText
     *            the Configuration db text
     * @throws ObsoleteConfDataException
     *             thrown when it's not possible to import data
     */
    public void updateConfigurationData(String cbdText) throws ObsoleteConfDataException;

    /**
     * Import brt configurations from the DB synchronization file.
     *
     * @param dbConfText
     *            the db conf text
     */
    public void importBrtConfiguration(String dbConfText);

    /**
     * Export brt configurations to the DB synchronization file.
     * @return the crt configurations
     */
    public String exportBrtConfiguration();
}
