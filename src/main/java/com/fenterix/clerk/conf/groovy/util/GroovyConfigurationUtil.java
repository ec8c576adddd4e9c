/*
 * Helpers over Groovy ConfigObject trees, where nested ConfigObjects are sections and other values
 * are leaves. Dotted keys such as a.b.c address a leaf through its sections. setProperty and
 * removeProperty create missing sections along the way, while getProperty only walks existing
 * ones. String leaves are stored with lone backslashes doubled and are read back unescaped, and
 * flatten renders the whole tree as config script text.
 */
package com.fenterix.clerk.conf.groovy.util;

import groovy.util.ConfigObject;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class GroovyConfigurationUtil {
	
	public static ConfigObject getConfigObject(String key, ConfigObject parent, boolean create){
		// Without create, an absent key yields null and nothing is added to parent.
		if(!create && !parent.containsKey(key))
			return null;
		
		Object configObject = parent.getProperty(key);
		if(configObject == null) {
			configObject = new ConfigObject();
			parent.put(key, configObject);
		}

		// A key that holds a leaf value yields null rather than the leaf itself.
		return configObject instanceof ConfigObject ? (ConfigObject) configObject : null;
	}

	public static String flatten(ConfigObject config) {
		final StringWriter sw = new StringWriter();
		try {
			config.writeTo(sw);
		} catch (IOException e) {
			// writeTo declares IOException (groovy 2.x), which a StringWriter never throws
			throw new IllegalStateException(e);
		}
		return sw.toString();
	}

	public static void setProperty(ConfigObject currentConfig, final String propKey, Object propValue) {
		// The last segment is the leaf key and each earlier one is a section, e.g. a.b.c writes
		// key c in section b of section a, creating both if absent.
		final String[] keys = propKey.split("\\.");
		int i = 0;

		for (; i < keys.length-1; i++) {
			currentConfig = getConfigObject(keys[i], currentConfig, true);
		}


		// Only strings are escaped, so C:\dir is stored as C:\\dir and getProperty returns C:\dir
		// again.
		if(propValue instanceof String)
			propValue = escapeBackslash((String) propValue);

		currentConfig.put(keys[i], propValue);

	}

	public static void removeProperty(ConfigObject currentConfig, final String propKey) {
		final String[] keys = propKey.split("\\.");
		int i = 0;

		for (; i < keys.length-1; i++) {
			currentConfig = getConfigObject(keys[i], currentConfig, true);
		}

		currentConfig.remove(keys[i]);

	}

	public static Object getProperty(ConfigObject config, final String property) {
		final String[] keys = property.split("\\.");
		ConfigObject currentConfig = config;

		int i = 0;
		for (; i < keys.length-1 && currentConfig != null; i++) {
			if(currentConfig.containsKey(keys[i]))
				currentConfig = getConfigObject(keys[i], currentConfig, false);
			else
				break;
		}

		Object result = null;
		if(currentConfig != null){
			result = currentConfig.getProperty(keys[i]);
		}

		// A path that ends on a section yields null, so only leaves are returned.
		return result instanceof ConfigObject ? null : result instanceof String ? unescapeBackslash((String) result) : result;
	}


	/**
	 * Lists every leaf as a full dotted path, e.g. {a:{b:1,c:{d:2}},e:3} gives a.b, a.c.d and e; a
	 * section with no keys contributes nothing.
	 */
	public static List<String> getProperties(ConfigObject config) {
		final List<String> props = new ArrayList<>();
		final StringBuffer sb = new StringBuffer();

		Object prop;
		for (Object o : config.keySet()) {
			prop = config.get(o);
			if(prop instanceof ConfigObject){
				sb.setLength(0);
				sb.append(o);
				sb.append(".");
				props.addAll(getPropertyKey((ConfigObject) prop, sb));
			}else{
				props.add((String) o);
			}
		}

		return props;
	}

	private static List<String> getPropertyKey(ConfigObject pConfig, StringBuffer pSb) {

		final List<String> props = new ArrayList<>();


		Object prop;
		for (Object o : pConfig.keySet()) {
			// Each key copies the prefix into its own buffer, so sibling keys never pick up each
			// other's suffix.
			final StringBuffer sbuf = new StringBuffer();
			sbuf.append(pSb);
			sbuf.append(o);
			prop = pConfig.get(o);
			if(prop instanceof ConfigObject){

				sbuf.append(".");
				props.addAll(getPropertyKey((ConfigObject) prop, sbuf));
			}else{
				props.add(sbuf.toString());
			}
		}


		return props;
	}

	/**
	 * Escapes backslashes within the input string.
	 * This method is idempotent
	 * @param pString String tho escape
	 * @return A new String with escaped backslashes
	 */
	public static String escapeBackslash(String pString) {
		final StringBuilder sb = new StringBuilder(pString);
		int len = sb.length();
		int lastIndex = len - 1;

		for (int i = 0; i < len; i++) {
			// A pair of backslashes counts as already escaped and is skipped whole, while a lone
			// backslash is doubled, e.g. a\b becomes a\\b.
			if( sb.charAt(i) == '\\' ){
				// A lone backslash at the end gets its pair appended, and the loop stops there
				// because len is left unchanged.
				if(i == lastIndex){
					sb.append('\\');
				}else{
					if(sb.charAt(i+1) != '\\'){
						sb.insert(i, '\\');
						lastIndex = ++len - 1;
					}
					i++;
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Unescapes backslashes within the input string.
	 * @param pString String tho unescape
	 * @return A new String with unescaped backslashes
	 */
	public static String unescapeBackslash(String pString) {
		final StringBuilder sb = new StringBuilder(pString);
		int len = sb.length();
		int lastIndex = len - 1;

		for (int i = 0; i < len; i++) {
			if( sb.charAt(i) == '\\' && i != lastIndex && sb.charAt(i+1) == '\\' ) {
				sb.deleteCharAt(i);
				// Deleting moves the second backslash to i, and the loop's increment steps past it,
				// so a\\\\b becomes a\\b and \\\\\\\\ becomes \\\\.
				lastIndex = --len - 1;
			}
		}

		return sb.toString();
	}

	public static <T> T checkNonNull(T t, String pParamName) {
		if (t == null)
			throw new IllegalArgumentException("Null " + pParamName + "not allowed");

		return t;
	}

	
}
