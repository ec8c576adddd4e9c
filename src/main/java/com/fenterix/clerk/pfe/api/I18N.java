/*
 * Resolves localized message text through one shared instance that lazily loads and caches a
 * PropertyResourceBundle per language code, read as UTF-8 from classpath files named
 * messages_<code>.properties. The one-argument resolve takes the language of the current ZK locale
 * and falls back to en when it is neither es nor en. A missing bundle or key logs a warning and
 * yields an empty string.
 */
package com.fenterix.clerk.pfe.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.util.Locales;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;

/**
 * Class to cope with text internationalization
 *  
 */
public class I18N {
	
	private static final Logger LOG = LoggerFactory.getLogger(I18N.class);
	
	private static final List<String> AVAILABLE_LANG_BUNDLES = 
		Arrays.asList(new String[] { "es", "en" });
	
	private static final String DEFAULT_LANG = "en";
	
	private static I18N INSTANCE = new I18N();
	
	private Map<String,ResourceBundle> _resourceBundles;
	
	private I18N() {
		_resourceBundles = new HashMap<String,ResourceBundle>();
	}
	
	public static String resolve(String pKey)
	{
		return INSTANCE._resolve(pKey);
	}
	
	/**
	 * Uses pLocale as the bundle code exactly as given, skipping the supported-language check and
	 * the en fallback.
	 */
	public static String resolve(String pLocale, String pKey)
	{
		return INSTANCE._resolve(pLocale,pKey);
	}
	
	public String _resolve(String pKey)
	{
		String lang = getLocale().getLanguage();
		
		// For example, a French locale gives language fr, which is not listed, so the en bundle is
		// used.
		if (!AVAILABLE_LANG_BUNDLES.contains(lang))
			lang = DEFAULT_LANG;
		
		return _resolve(lang, pKey);
	}
	
	public String _resolve(String pLocale, String pKey)
	{
		String ret = "";
		ensureBundleLoaded(pLocale);
		ResourceBundle b = _resourceBundles.get(pLocale);
		if (b == null)
			LOG.warn("No bundle found for locale {}",pLocale);
		else
		{
			if (b.containsKey(pKey))
				ret = b.getString(pKey);
			else
				LOG.warn("Key {} not found in message bundle for locale {}",pKey,pLocale);
		}
		return ret;
	}
	
	private void ensureBundleLoaded(String pLocale) {
		// Only the first request for a code loads anything; later calls reuse the cached bundle.
		if (!_resourceBundles.containsKey(pLocale)) {
			InputStreamReader is = null;
			try {
				is = new InputStreamReader(getClass().getClassLoader().
						getResourceAsStream(String.format("%s_%s.properties",
								"messages",pLocale)), "UTF8");
				_resourceBundles.put(pLocale, new PropertyResourceBundle(is));
			}
			catch (Exception e) {
				// If the resource is absent, the reader cannot be created, so nothing is cached
				// and a later call for the same code tries loading again.
				LOG.error(e.getMessage(),e);
			}
			finally {
				if (is != null) {
					try {
						is.close();
					}
					catch (IOException e) {
					}
				}
			}
		}
	}
	
	/**
	 * Gets the user agent. This depends on the currently handled event
	 */
	public static String getUserAgent() {
		
		String ua = "";
    	// Outside a ZK event there is no current execution, so an empty string is returned.
    	Execution e = Executions.getCurrent(); 
    	if (e != null) {
    		ua = e.getUserAgent(); 
    	}
    	return ua;
	}
	
	public static Locale getLocale() {
		return Locales.getCurrent();
	}
}
