/*
 * Declares text lookups by key and bundle identifier, one variant also taking an explicit Locale;
 * implementations must be serializable.
 */
package com.fenterix.clerk.pfe.api;

import java.io.Serializable;
import java.util.Locale;

/**
 * Class to cope with text internationalization
 * 
 */
public interface I18NRegistry extends Serializable {

	public String fetch(String pKey, String pDefault, String pBundleId);

	public String fetch(String pKey, String pDefault,
			String pBundleId, Locale pLocale);
}
