// Stand-in for the maker's library com.fenterix.system (the runtime's system database model): working replacement written
// from the callers (deploy/document, BomType, persistence/i18n). The values are not derivable from the code: they
// are made in the system namespace the csql R2bHelper names, and PSM data (system map and queries) must use the same URIs.
package com.fenterix.system.system.beans.helper;

import com.fenterix.sw.elements.URIRef;

/**
 * The runtime URIs (the system database map's runtimeUriRef s) of the system classes and their
 * properties: C_&lt;prefix&gt;__&lt;Class&gt; = sys:&lt;Class&gt;, P_&lt;prefix&gt;__&lt;CLASS&gt;__&lt;PROP&gt; = sys:&lt;Class&gt;_&lt;prop&gt;.
 * Individuals of a class are &lt;class URI&gt;@@&lt;id&gt; (as DocumentValues builds them).
 */
public final class R2bHelper {

	public static final String NS_SYSTEM = com.fenterix.system.beans.helper.R2bHelper.NS_SYSTEM;

	public static final URIRef C_BODO_SYS__EXTERNAL_ROLE = new URIRef(NS_SYSTEM, "ExternalRole");
	public static final URIRef C_BODO_SYS__INTERNAL_ROLE = new URIRef(NS_SYSTEM, "InternalRole");
	public static final URIRef C_BODO_SYS__ORGANISATIONAL_UNIT = new URIRef(NS_SYSTEM, "OrganisationalUnit");
	public static final URIRef C_I18N_SYS__I18_N_REGISTRY = new URIRef(NS_SYSTEM, "I18nRegistry");
	public static final URIRef C_PROJECT_SYS__DOCUMENT = new URIRef(NS_SYSTEM, "Document");
	public static final URIRef C_PROJECT_SYS__MODULE = new URIRef(NS_SYSTEM, "Module");
	public static final URIRef C_PROJECT_SYS__PROJECT = new URIRef(NS_SYSTEM, "Project");

	public static final URIRef P_I18N_SYS__I18_N_REGISTRY__DEFAULT_VALUE = new URIRef(NS_SYSTEM, "I18nRegistry_defaultValue");
	public static final URIRef P_I18N_SYS__I18_N_REGISTRY__DEFINED_IN = new URIRef(NS_SYSTEM, "I18nRegistry_definedIn");
	public static final URIRef P_I18N_SYS__I18_N_REGISTRY__ID = new URIRef(NS_SYSTEM, "I18nRegistry_id");
	public static final URIRef P_I18N_SYS__I18_N_REGISTRY__NAME = new URIRef(NS_SYSTEM, "I18nRegistry_name");
	public static final URIRef P_I18N_SYS__I18_N_REGISTRY__USED_IN = new URIRef(NS_SYSTEM, "I18nRegistry_usedIn");
	public static final URIRef P_PROJECT_SYS__DOCUMENT__ID = new URIRef(NS_SYSTEM, "Document_id");
	public static final URIRef P_PROJECT_SYS__DOCUMENT__NAME = new URIRef(NS_SYSTEM, "Document_name");
	public static final URIRef P_PROJECT_SYS__DOCUMENT__PARENT = new URIRef(NS_SYSTEM, "Document_parent");
	public static final URIRef P_PROJECT_SYS__DOCUMENT__TYPE = new URIRef(NS_SYSTEM, "Document_type");
	public static final URIRef P_PROJECT_SYS__MODULE__ID = new URIRef(NS_SYSTEM, "Module_id");
	public static final URIRef P_PROJECT_SYS__MODULE__NAME = new URIRef(NS_SYSTEM, "Module_name");
	public static final URIRef P_PROJECT_SYS__MODULE__PROJECT = new URIRef(NS_SYSTEM, "Module_project");
	public static final URIRef P_PROJECT_SYS__PROJECT__ID = new URIRef(NS_SYSTEM, "Project_id");
	public static final URIRef P_PROJECT_SYS__PROJECT__MASTER = new URIRef(NS_SYSTEM, "Project_master");
	public static final URIRef P_PROJECT_SYS__PROJECT__NAME = new URIRef(NS_SYSTEM, "Project_name");

	private R2bHelper() {
	}
}
