/*
 * Declares what a ZK desktop offers to its content. It starts pageflows by name or id, either in a
 * window or fixed under a given parent component, and switches locale and theme. It also reports
 * the user, admin and guest status, registries, the Pico container and project properties. The
 * startPf overloads vary in the optional listener, fixed flag, window title and size they take.
 * Unlike startPf, the startFixedPf overloads declare no checked exception.
 */
package com.fenterix.clerk.desktop;

import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.PageflowManager;
import com.fenterix.clerk.pfe.api.StateListener;

import java.util.Properties;

import org.picocontainer.PicoContainer;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Toolbarbutton;

public interface DesktopMethods {

	public void startPf(String pfName, String pfLabelI18N, String pfDescriptionI18N) throws Exception;
	
	public void startPf(String wftId, String pfLabelI18N, String description, boolean fixed) throws Exception;
	
	public void startPf(String wftId, String pfLabelI18N, String description, StateListener l, boolean fixed) throws Exception;
	
	public void startPf(String pfName, String pfLabelI18N, String pfDescriptionI18N, boolean fixed, String windowTitle) throws Exception;
	
	public void startPf(String pfName, String pfLabelI18N, String pfDescriptionI18N, boolean fixed, String windowHeight, String windowWidth) throws Exception;
	
	public void startPf(String wftId, String pfLabelI18N, String description, StateListener l, boolean fixed, String windowHeight, String windowWidth) throws Exception;
	
	void setLocale(String locale);
	
	/**
	 * The caller supplies the parent component that the fixed pageflow is placed under.
	 */
	void startFixedPf(Component parent, String wftId, String pfLabel, String description);
	
	void startFixedPf(Component parent, String wftId, String pfLabel, String description, StateListener l);
	
	void changeVisibility(Toolbarbutton btn);
	
	void setTheme(String theme);
	
	String getUsername();
	
	I18NRegistry getI18NReg();
	
	boolean isAdmin();
	
	PicoContainer getPico();
	
	PageflowManager getPageflowManager();
	
	/**
	 * The component set here is what getDefaultLoader later returns.
	 */
	void setDefaultLoader(Component loader);
	
	Component getDefaultLoader();

	public Properties getProjectProperties() throws Exception;
	
	public boolean isGuest();
	
	/**
	 * The session id is passed along with the new password, and failures surface as a checked
	 * Exception.
	 */
	public void changeGuestPassword(String sessionId, String password) throws Exception;
	
	public void logout();
	
	public void reload();
	
	boolean hasBpm() throws Exception;
}
