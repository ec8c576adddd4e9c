// Stand-in for the maker's library com.fenterix.scomp (desktop structure beans): working replacement written from the
// caller (DesktopGenerator: the PSM script "desktopStructureI18nInfo" returns a list of them for the Velocity
// templates of the desktop descriptor jar). A plain JavaBean.
package com.fenterix.scomp.desktop;

import java.io.Serializable;

/**
 * Where the label of a desktop component is translated: the component, the i18n document and the
 * i18n entry id, with the default text.
 */
public class DesktopComponentI18nInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _componentId;

	private String _documentId;

	private String _i18nId;

	private String _defaultValue;

	public DesktopComponentI18nInfo() {
	}

	public DesktopComponentI18nInfo(String pComponentId, String pDocumentId, String pI18nId, String pDefaultValue) {
		_componentId = pComponentId;
		_documentId = pDocumentId;
		_i18nId = pI18nId;
		_defaultValue = pDefaultValue;
	}

	public String getComponentId() {
		return _componentId;
	}

	public void setComponentId(String pComponentId) {
		_componentId = pComponentId;
	}

	public String getDocumentId() {
		return _documentId;
	}

	public void setDocumentId(String pDocumentId) {
		_documentId = pDocumentId;
	}

	public String getI18nId() {
		return _i18nId;
	}

	public void setI18nId(String pI18nId) {
		_i18nId = pI18nId;
	}

	public String getDefaultValue() {
		return _defaultValue;
	}

	public void setDefaultValue(String pDefaultValue) {
		_defaultValue = pDefaultValue;
	}

	@Override
	public String toString() {
		return "DesktopComponentI18nInfo[" + _componentId + ", " + _i18nId + "]";
	}
}
