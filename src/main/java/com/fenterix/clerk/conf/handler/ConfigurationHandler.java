package com.fenterix.clerk.conf.handler;

import com.fenterix.clerk.conf.BrtConfiguration;

/**
 * Entry point holding one handler per configuration section; the typed handlers cover structured
 * sections and BasicConfigHandler covers plain key/value ones.
 */
public interface ConfigurationHandler {

	/**
	 * Loading configurations from persistence
	 */
	public void loadInitialConfig();

	/**
	 * Export all configurations from config presenter
	 *
	 * @param presenter parameterized configuration presenter
	 *
	 * @return export configurations data as String
	 */
	public String exportBrtConfiguration( BrtConfiguration presenter );

	/**
	 * Import configurations to persistence
	 *
	 * @param configs the import configuration data
	 */
	public void importBrtConfiguration( String configs );

	/**
	 * Loading configurations from {@link BrtConfiguration}
	 *
	 * @param presenter is a configuration presenter.
	 */
	public void loadHandlers( BrtConfiguration presenter );

	/**
	 * Get a current mail handler instance
	 *
	 * @return mailConfHandler
	 */
	public MailConfigHandler getMailHandler();

	/**
	 * Get a current ui handler instance
	 *
	 * @return uiConfHandler
	 */
	public UiConfigHandler getUiHandler();

	/**
	 * Get a current authHandler instance
	 *
	 * @return authConfHandler
	 */
	public BasicConfigHandler getAuthHandler();

	/**
	 * Get a current ldap handler instance.
	 *
	 * @return ldapConfHandler
	 */
	public LdapConfigHandler getLdapHandler();

	/**
	 * Get a current ws configuration handler
	 *
	 * @return wsConfHandler
	 */
	public WsConfigHandler getWsHandler();

	/**
	 * Get a current wtc configuration handler
	 *
	 * @return wtcConfHandler
	 */
	public WtcConfigHandler getWtcHandler();

	/**
	 * Get a current jms configuration handler
	 *
	 * @return jmsConfHandler
	 */
	public JmsConfigHandler getJmsHandler();

	/**
	 * Get a current xmlrdfTransformation configuration handler
	 *
	 * @return XmlRdfProcessingConfigHandler
	 */
	public XmlRdfProcessingConfigHandler getXmlRdfProcessingConfigHandler();

	/**
	 * Get a current bpmn configuration handler
	 *
	 * @return bpmnConfHandler
	 */
	public BasicConfigHandler getBpmnHandler();

	/**
	 * Get a current reports configuration handler
	 *
	 * @return reportsConfHandler
	 */
	public BasicConfigHandler getReportsHandler();

	/**
	 * Get a current persistence configuration handler
	 *
	 * @return persistenceConfHandler
	 */
	public BasicConfigHandler getPersistenceHandler();

	/**
	 * Get a current general configuration handler
	 *
	 * @return generalConfHandler
	 */
	public BasicConfigHandler getGeneralHandler();

}
