/*
 * Holds labels in memory as a two-level map from label id to a map of language code to text. The
 * null key of the inner map holds a default label, used when no locale is given or the locale's
 * language has no entry. Registration creates the inner map on first use, while both fetch methods
 * throw IllegalArgumentException for ids never registered.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.I18NRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MemoryBasedI18NRegistryImpl 
implements I18NRegistry,Serializable{

	private Map<String,Map<String,String>> _table = 
		new HashMap<String, Map<String,String>>();

	public void clear() {
		_table.clear();
	}

	public void remove(String pLabelId) {
		_table.remove(checkNonNull(pLabelId));
	}


	public void register(String pLabelId, String pLabel) {
		// The null key stores the locale-independent default, and unlike the locale variant this
		// method accepts a null label.
		getLocale2Label(checkNonNull(pLabelId)).put(null, pLabel);
	}


	public void register
		(String pLabelId, Locale pLocale, String pLabel) {
		// Only the language part of the locale is kept, so en_US and en_GB share one entry.
		getLocale2Label(checkNonNull(pLabelId)).put
			(checkNonNull(pLocale).getLanguage(), checkNonNull(pLabel));
	}

	@Override
	public String fetch(String pDocId, String pLabelId,
			String pDeviceId) {
		// The check runs first because getLocale2Label would otherwise create an empty entry for
		// an unknown id.
		checkLabelId(pLabelId);
		String label = getLocale2Label(pLabelId).get(null);
		// A registered id that has only language-specific labels yields the empty string here.
		if(label == null) {
			label = "";
		}
		return label;
	}

	public String fetch(String pDocId, String pLabelId,
			String pDeviceId, Locale pLocale) {
		String label;

		checkLabelId(pLabelId);
		Map<String,String> aux = getLocale2Label(pLabelId);
		// Example: if "es" and the default are registered, a French locale misses this test and
		// gets the default. If only "es" is registered, it gets the empty string.
		if(aux.containsKey(checkNonNull(pLocale.getLanguage()))) {
			label = aux.get(pLocale.getLanguage());
		}
		else if(aux.containsKey(null)) {
			label = aux.get(null);
		}
		else {label = "";}
		return label;
	}


	private void checkLabelId(String pLabelId) {
		if(!_table.containsKey(checkNonNull(pLabelId))) {
			throw new IllegalArgumentException
				("No such i18 mapping: " + pLabelId);
		}
	}


	private Map<String,String> getLocale2Label(String pLabelId) {
		Map<String,String> locale2label =
			_table.get(checkNonNull(pLabelId));
		if(locale2label == null) {
			locale2label = new HashMap<String, String>(2);
			_table.put(pLabelId, locale2label);
		}
		return locale2label;
	}


	protected static <P> P checkNonNull(P p) {
		if(p == null) throw new IllegalArgumentException("Null not allowed");
		return p;
	}
}
