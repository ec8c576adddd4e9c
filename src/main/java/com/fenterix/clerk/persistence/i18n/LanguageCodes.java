/*
 * Holds every language-code resource in memory, keyed by language and country, and answers lookups
 * from that map. load() has to run first, since until then every lookup returns null. A second
 * load() adds to the map without clearing it.
 */
package com.fenterix.clerk.persistence.i18n;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.system.system.SystemModelerConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageCodes {
  
  private Map<LanguageCodeKey, URIRef> langMap = new HashMap<LanguageCodeKey, URIRef>();
  private CorePersistenceManager cpm;
  
  public LanguageCodes(CorePersistenceManager cpm) {
    this.cpm = cpm;
  }

  public void load() throws PersistenceException {
    PersistenceResultSet rs = null;
    try {
      // A single parameterless read-only query fetches all language codes.
      rs = cpm.getResultSet(SystemModelerConstants.QUERY_I18NLANGUAGECODES, null, null, NativeDataSourceType.BatchReadOnly);
      while (rs.next()) {
        URIRef langCodeURIRef = rs.getResource();
         String language = (String) rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NLANGUAGECODES_SYS_LANGUAGECODE_LANGUAGE);
         String country = (String) rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NLANGUAGECODES_SYS_LANGUAGECODE_COUNTRY);
         LanguageCodeKey lck = new LanguageCodeKey(language, country);
         // A later row with an equal key replaces the earlier one.
         langMap.put(lck, langCodeURIRef);
      }
    } finally {
      // The result set is closed even if reading fails.
      try { rs.close(); } catch (Exception ex) {}
    }
  }

  public URIRef getLanguageCode(String language, String country) {
    return langMap.get(new LanguageCodeKey(language, country));
  }

  public URIRef getLanguageCode(String language) {
    // Builds a key with a null country, so it matches only entries stored with a null country.
    return langMap.get(new LanguageCodeKey(language, null));
  }

  public URIRef getLanguageCode(Locale locale) {
    // The key is built from the Locale itself rather than from the separate strings.
    return langMap.get(new LanguageCodeKey(locale));
  }

}
