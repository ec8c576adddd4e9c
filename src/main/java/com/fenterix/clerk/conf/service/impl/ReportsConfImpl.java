/*
 * Reads and writes report settings in the project's REPORTS_CONFIG sub-configuration through the
 * handler from confHandler.getReportsHandler(). The font folder path is stored with forward
 * slashes and returned with the platform separator, and a write that changes the sub-configuration
 * drops the matching cache entry.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.ReportsConf;
import com.fenterix.clerk.conf.handler.BasicConfigHandler;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;

import java.io.File;
import java.util.Set;

public class ReportsConfImpl extends GeneralConfImpl implements ReportsConf {

	private BasicConfigHandler _handler;
	
	public ReportsConfImpl(String project,
			EntityManagerWrapper entityManagerWrapper,
			ConfigurationHandler confHandler) {

		super(project, entityManagerWrapper,confHandler);
		_handler = confHandler.getReportsHandler();
	}
	
	@Override
	public String getProperty(String key) {
		
		Object value = getPropertyValue("REPORTS_CONFIG",key,_handler);
		// Both null and an empty string come back as null, so callers only need a null check.
		return ((value != null && !value.equals(""))? String.valueOf(value) : null);
	}
	
	/**
	 * Return fonts folder path with platform specific separators.
	 * 
	 */
	public String getFontsFolderPath() {
		String folderPath = getProperty("fonts.folder");
		//If no path was set, the returned value is null,
		//the caller needs to check that case.
		if(folderPath != null && !folderPath.equals(""))	{
			folderPath = folderPath.replace("/", File.separator);
		}
		return folderPath;
	}

	/**
	 * Set font path
	 * 
	 * @param pFontsPath
	 *            String object.
	 */
	public void setFontsFolderPath(String pFontsPath) {
		if (pFontsPath != null) {
			// The regex matches a single backslash, so a\b is stored as a/b, and
			// getFontsFolderPath converts it back to the local separator.
			pFontsPath = pFontsPath.replaceAll("\\\\", "/");
		}
		setProperty("fonts.folder", pFontsPath);
	}
	
	@Override
	public void setProperty(String key, String value) {
		
		String newConfig = _handler.setProperty(key, value);
		boolean hasChanged = updateSubConfiguration("REPORTS_CONFIG", newConfig);
		// The cache entry is removed only when updateSubConfiguration reports a change, so an
		// unchanged write keeps the cached value.
		if(hasChanged)	{
			Set cacheKey = buildKey("REPORTS_CONFIG",key); 
			getConfCache().remove(cacheKey);
		}
		
	}

}
