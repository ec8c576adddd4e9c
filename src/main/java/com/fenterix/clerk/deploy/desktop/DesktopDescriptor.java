/*
 * Mutable holder for one desktop's metadata: its name, version, description and containing jar,
 * the paths of its login, try-again, session-expired, bye and forbidden forms, and its main and
 * BPM templates with their template macros. Every field is null until its setter runs, and no
 * setter checks its input.
 */
package com.fenterix.clerk.deploy.desktop;

/**
 * Pojo describing the desktop content.
 */
public class DesktopDescriptor{
	private String _containingJar;
	private String _name;
	private String _version;
	private String _description;
	private String _loginForm;
	private String _tryAgainForm;
	private String _sessionExpiredForm;
	private String _byeForm;
	private String _forbiddenForm;
	private String _mainTemplate;
	private String _bpmTemplate;
	/**
	 * The setter keeps the array it is given and the getter returns that same array, so a caller's
	 * changes to it show through here.
	 */
	private String[] _templateMacros;

	public String getLoginForm() {
		return _loginForm;
	}

	public void setLoginForm(String pLoginForm) {
		this._loginForm = pLoginForm;
	}

	public String getByeForm() {
		return _byeForm;
	}

	public void setByeForm(String pByeForm) {
		this._byeForm = pByeForm;
	}

	public String getForbiddenForm() {
		return _forbiddenForm;
	}

	public void setForbiddenForm(String pForbiddenForm) {
		this._forbiddenForm = pForbiddenForm;
	}

	public String getSessionExpiredForm() {
		return _sessionExpiredForm;
	}

	public void setSessionExpiredForm(String pSessionExpiredForm) {
		this._sessionExpiredForm = pSessionExpiredForm;
	}

	public String getTryAgainForm() {
		return _tryAgainForm;
	}

	public void setTryAgainForm(String pTryAgainForm) {
		this._tryAgainForm = pTryAgainForm;
	}

	public String getContainingJar() {
		return _containingJar;
	}

	public void setContainingJar(String pContainingJar) {
		_containingJar = pContainingJar;
	}

	public String getBpmTemplate() {
		return _bpmTemplate;
	}

	public void setBpmTemplate(String pBpmTemplate) {
		this._bpmTemplate = pBpmTemplate;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String pDescription) {
		_description = pDescription;
	}

	public String getMainTemplate() {
		return _mainTemplate;
	}

	public void setMainTemplate(String pMainTemplate) {
		this._mainTemplate = pMainTemplate;
	}

	public String getName() {
		return _name;
	}

	public void setName(String pName) {
		_name = pName;
	}

	public String getVersion() {
		return _version;
	}

	public void setVersion(String pVersion) {
		_version = pVersion;
	}

	public String[] getTemplateMacros() {
		return _templateMacros;
	}

	public void setTemplateMacros(String[] pTemplateMacros) {
		this._templateMacros = pTemplateMacros;
	}
	
	/**
	 * The string form is just the name, which is null until setName is called.
	 */
	@Override
	public String toString() {
		return _name;
	}
}
