package com.fenterix.clerk.conf;

import com.fenterix.clerk.mail.DeclaredMailObject;
import com.fenterix.clerk.mail.DeclaredMailObjectImpl;
import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject;
import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObjectImpl;

import groovy.util.ConfigObject;

import java.util.Collection;

/**
 * Copies the mail, LDAP, XML RDF, WTC and JMS sections of a parsed Groovy config into the
 * project's configuration stores. Entries are matched by their "id" value, so an existing entry is
 * updated rather than duplicated.
 */
public class DeclaredConfDetector {

	/**
	 * Initiates the process of detecting declared mail, ldap, xml rdf, wtc and jms configuration
	 * @param pProject to process Configuration File
	 * @param pConf  getting the constant ("JMS_CONFIG...etc) from configuration file.
	 */
	public void processConf(Project pProject, ConfigObject pConf) {

		// Only the master project stores declared configuration. For any other project this call
		// does nothing.
		if (pProject.isMaster()) {
			processMailConf(pProject, pConf);
			processLdapConf(pProject, pConf);
			processXmlConf(pProject, pConf);
			processWtcConf(pProject, pConf);
			processJmsConf(pProject, pConf);

		}
	}

	/**
	 * processing WTC configuration
	 *
	 * @param pProject
	 *            to process Configuration File
	 * @param pConf
	 *            getting the constant ("JMS_CONFIG...etc) from configuration
	 *            file.
	 */
	private void processWtcConf(Project pProject, ConfigObject pConf) {

		WtcConf wtcConf = pProject.getWtcConf();
		// Detect the WTC configuration in config file
		ConfigObject confUndergoingDeployment = (ConfigObject) pConf
				.get("WTC_CONFIG");

		// A section that is absent from the config file is skipped. Entries already stored for it
		// are left untouched, not removed.
		if (confUndergoingDeployment != null) {
			// Only the section's values are used; the keys under the section are ignored. Each
			// value must itself be a ConfigObject, or the cast fails.
			@SuppressWarnings("unchecked")
			Collection<ConfigObject> rawConfig = confUndergoingDeployment
					.values();

			/**
			 * Load and update the WTC configuration using id as a key
			 */
			for (ConfigObject rawConfigInstance : rawConfig) {
				// This is an upsert. An id already stored is reused in place, and an unknown id is
				// added first, then filled in. If two entries share an id, the later one
				// overwrites the earlier one's name and description.
				DeclaredWtcObject aux;
				String id = getId(rawConfigInstance);
				if (wtcConf.contains(id)) {
					aux = wtcConf.get(id);
				} else {
					aux = new DeclaredWtcObjectImpl();
					aux.setId(id);
					wtcConf.add(aux);
				}

				aux.setName(getName(rawConfigInstance));
				aux.setDescription(getDescription(rawConfigInstance));
				// update is called after the setters for new and existing entries alike. This way
				// the store sees the final field values, not only the bare id that was added.
				wtcConf.update(aux);
			}
		}
	}

	/**
	 * processing XML RDF configuration
	 *
	 * @param pProject
	 *            to process Configuration File
	 * @param pConf
	 *            getting the constant ("JMS_CONFIG...etc) from configuration
	 *            file.
	 */
	private void processXmlConf(Project pProject, ConfigObject pConf) {

		XmlRdfProcessingConf xmlConf = pProject.getXmlRdfProcessingConf();
		// Detect the XML RDF configuration in config file
		ConfigObject confUndergoingDeployment = (ConfigObject) pConf
				.get("XML_RDF_PROC_CONFIG");

		if (confUndergoingDeployment != null) {
			@SuppressWarnings("unchecked")
			Collection<ConfigObject> rawConfig = confUndergoingDeployment
					.values();

			/**
			 * Load and update the XML RDF configuration using id as a key
			 */
			for (ConfigObject rawConfigInstance : rawConfig) {
				DeclaredXmlRdfProcessingObject aux;
				String id = getId(rawConfigInstance);
				if (xmlConf.contains(id)) {
					aux = xmlConf.get(id);
				} else {
					aux = new DeclaredXmlRdfProcessingObjectImpl();
					aux.setId(id);
					xmlConf.add(aux);
				}

				aux.setName(getName(rawConfigInstance));
				aux.setDescription(getDescription(rawConfigInstance));
				xmlConf.update(aux);
			}
		}
	}

	/**
	 * processing LDAP configuration
	 *
	 * @param pProject
	 *            to process Configuration File
	 * @param pConf
	 *            getting the constant ("JMS_CONFIG...etc) from configuration
	 *            file.
	 */
	private void processLdapConf(Project pProject, ConfigObject pConf) {

		LdapConf ldapConf = pProject.getLdapConf();
		// Detect the LDAP configuration in config file
		ConfigObject confUndergoingDeployment = (ConfigObject) pConf
				.get("LDAP_CONFIG");

		if (confUndergoingDeployment != null) {
			@SuppressWarnings("unchecked")
			Collection<ConfigObject> rawConfig = confUndergoingDeployment
					.values();

			/**
			 * Load and update the Ldap configuration using id as a key
			 */
			for (ConfigObject rawConfigInstance : rawConfig) {
				LdapConfiguration aux;
				String id = getId(rawConfigInstance);
				// The LDAP store returns its entries as a broader type, so this cast requires that
				// every stored entry for the id is an LdapConfiguration. LDAP entries keep a
				// connection where the other kinds keep a name.
				aux = (LdapConfiguration) ldapConf.get(id);
				if (aux == null) {
					aux = new LdapConfiguration();
					aux.setId(id);
					ldapConf.add(aux);
				}
				aux.setConnection(getConnection(rawConfigInstance));
				aux.setDescription(getDescription(rawConfigInstance));
				ldapConf.update(aux);
			}
		}
	}

	/**
	 * processing mail configuration
	 *
	 * @param pProject
	 *            to process Configuration File
	 * @param pConf
	 *            getting the constant ("JMS_CONFIG...etc) from configuration
	 *            file.
	 */
	private void processMailConf(Project pProject, ConfigObject pConf) {

		MailConf mailConf = pProject.getMailConf();
		// Detect the Mail configuration in config file
		ConfigObject confUndergoingDeployment = (ConfigObject) pConf
				.get("MAIL_CONFIG");

		if (confUndergoingDeployment != null) {
			@SuppressWarnings("unchecked")
			Collection<ConfigObject> rawMailConfig = confUndergoingDeployment
					.values();

			/**
			 * Load and update the mail configuration using id as a key
			 */
			for (ConfigObject rawMailConfigInstance : rawMailConfig) {
				DeclaredMailObject aux;
				String id = getId(rawMailConfigInstance);
				aux = mailConf.get(id);
				// A null lookup result stands for "not yet stored". WTC and XML RDF make the same
				// decision through contains() instead.
				if (aux == null) {
					aux = new DeclaredMailObjectImpl();
					aux.setId(id);
					mailConf.add(aux);
				}

				aux.setName(getName(rawMailConfigInstance));
				aux.setDescription(getDescription(rawMailConfigInstance));
				mailConf.update(aux);
			}
		}
	}

	/**
	 * processing JMS configuration
	 *
	 * @param pProject
	 *            to process Configuration File
	 * @param pConf
	 *            getting the constant ("JMS_CONFIG...etc) from configuration
	 *            file.
	 */
	private void processJmsConf(Project pProject, ConfigObject pConf) {

		JmsConf jmsConf = pProject.getJmsConf();
		// Detect the jms configuration in config file
		ConfigObject confUndergoingDeployment = (ConfigObject) pConf
				.get("JMS_CONFIG");

		if (confUndergoingDeployment != null) {
			@SuppressWarnings("unchecked")
			Collection<ConfigObject> rawJmsConfig = confUndergoingDeployment
					.values();

			/**
			 * Load and update the jms configuration using id as a key
			 */
			for (ConfigObject rawJmsConfigInstance : rawJmsConfig) {
				DeclaredJmsObject aux;
				String id = getId(rawJmsConfigInstance);
				aux = jmsConf.get(id);
				if (aux == null) {
					aux = new DeclaredJmsObjectImpl();
					aux.setId(id);
					jmsConf.add(aux);
				}

				aux.setName(getName(rawJmsConfigInstance));
				aux.setDescription(getDescription(rawJmsConfigInstance));
				jmsConf.update(aux);
			}
		}
	}

	/**
	 * These helpers cast the raw value to String. A missing key yields null, and a non-string
	 * value throws ClassCastException.
	 */
	private String getDescription(ConfigObject pRawConfigInstance) {
		return (String) pRawConfigInstance.get("description");
	}

	private String getName(ConfigObject pRawConfigInstance) {
		return (String) pRawConfigInstance.get("name");
	}

	private String getConnection(ConfigObject pRawConfigInstance) {
		return (String) pRawConfigInstance.get("connection");
	}

	private String getId(ConfigObject pRawConfigInstance) {
		return (String) pRawConfigInstance.get("id");
	}

	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}
}
