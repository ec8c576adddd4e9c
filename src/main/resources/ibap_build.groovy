// Default configuration of a project, read by GroovyConfigurationHandler with ConfigSlurper.
// Each section is filled from the project's own configuration once it is stored (admin pages, CONF units).
MAIL_CONFIG {}
LDAP_CONFIG {}
WS_CONFIG {}
XML_RDF_PROC_CONFIG {}
WTC_CONFIG {}
JMS_CONFIG {}
AUTH_CONFIG {}
BPMN_CONFIG {}
PERSISTENCE_CONFIG {}
REPORTS_CONFIG {}
GENERAL_CONFIG {}
UI_CONFIG {}
