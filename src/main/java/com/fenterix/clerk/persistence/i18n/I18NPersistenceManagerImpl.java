/*
 * Resolves a translated string for a document entry from a locale and a channel, falling back from
 * the full locale to the bare language and then to per-document default values. Every getValue
 * overload ends in internalGetValue, and the ones given a channel local name first turn it into a
 * URIRef through cpm. The two caches and the language codes it reads are created only in start(),
 * so start() has to run before any lookup. onEvent calls start() on LOAD and stop() on UNLOAD. The
 * default channel is resolved on first use and then kept.
 */
package com.fenterix.clerk.persistence.i18n;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.i18n.I18NPersistenceManager;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.sw.elements.URIRef;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class I18NPersistenceManagerImpl implements I18NPersistenceManager, IndexListener {

  private static final Logger LOG = LoggerFactory.getLogger(I18NPersistenceManagerImpl.class);
  
  private I18NCache cache;
  private DefaultI18NCache defaultCache;
  private CorePersistenceManager cpm;
  private LanguageCodes languageCodes;
  private URIRef defaultChannel;

  public I18NPersistenceManagerImpl(CorePersistenceManager cpm) {
    this.cpm = cpm;
  }

  @Override
  public String getValue(String doc, String id, Locale locale, String designChannelLocalName) {
    // Each local-name overload resolves the channel through cpm and delegates to the
    // URIRef-channel overload with the same id type.
    return getValue(doc, id, locale, cpm.getIndividualRtUriRef(designChannelLocalName));
  }

  @Override
  public String getValue(String doc, URIRef registry, Locale locale, String designChannelLocalName) {
    return getValue(doc, registry, locale, cpm.getIndividualRtUriRef(designChannelLocalName));
  }

  @Override
  public String getValue(String doc, int registry, Locale locale, String designChannelLocalName) {
    return getValue(doc, registry, locale, cpm.getIndividualRtUriRef(designChannelLocalName));
  }

  @Override
  public String getValue(String doc, URIRef registry, Locale locale, URIRef channel) {
    return internalGetValue(doc, registry, locale, channel);
  }

  @Override
  public String getValue(String doc, int registry, Locale locale, URIRef channel) {
    return internalGetValue(doc, registry, locale, channel);
  }

  @Override
  public String getValue(String doc, String id, Locale locale, URIRef channel) {
    return internalGetValue(doc, id, locale, channel);
  }

  /**
   * The id is taken as Object, so String, URIRef and int ids (autoboxed) share one path. For a
   * locale such as es_AR, the first key uses the code for the whole Locale. If there is no code or
   * no value, the second key uses the code for "es" alone. After that comes the document's default
   * values, whatever the channel or locale.
   */
  public String internalGetValue(String doc, Object id, Locale locale, URIRef channel) {
    // A null channel means the default channel, so both keyed searches always carry a channel.
    if (channel == null) {
      channel = getDefaultChannel();
    }
    URIRef languageCode = languageCodes.getLanguageCode(locale);
    if (languageCode != null) {
      LOG.debug("buscando por locale, channel");
      I18NStringKey i18nSK = new I18NStringKey(doc, languageCode, channel);
      String value = searchByI18NStringKey(i18nSK, id); 
      if (value != null) {
        return value;
      }
    }
    languageCode = languageCodes.getLanguageCode(locale.getLanguage());
    if (languageCode != null) {
      LOG.debug("buscando por lang, channel");
      I18NStringKey i18nSK = new I18NStringKey(doc, languageCode, channel);
      String value = searchByI18NStringKey(i18nSK, id); 
      if (value != null) {
        return value;
      }
    }
    // The default cache is keyed by document only. When it holds the document, its answer is
    // returned even if that is null, and the database is not read.
    DocumentValues docValues = defaultCache.get(doc);
    if (docValues != null) {
      String value = docValues.get(id);
      return value;
    }
    LOG.debug("documento no encontrado en cache, buscando en DB");
    // The document is not in the default cache, so its values are loaded from the database and the
    // id is looked up in them.
    docValues = defaultCache.getValuesFromDB(doc);
    String value = docValues.get(id);
    return value;
  }

  /**
   * Uses the cached values when the key is present and otherwise reads them from the database. It
   * returns null when the id is absent, which is what lets internalGetValue move on to its next
   * fallback.
   */
  private String searchByI18NStringKey(I18NStringKey i18nSK, Object id) {
    DocumentValues docValues = null;
    if (cache.contains(i18nSK)) {
      docValues = cache.get(i18nSK);
    } else {
      LOG.debug("documento no encontrado en cache, buscando en DB");
      docValues = cache.getValuesFromDB(i18nSK);
    }
    if (docValues.contains(id)) {
      String value = docValues.get(id);
      return value;
    } else {
      LOG.debug("el valor no existe");
      return null;
    }
  }

  /**
   * Resolved once from a fixed local name, then returned from the field on later calls.
   */
  public URIRef getDefaultChannel() {
    if (defaultChannel == null) {
      defaultChannel = cpm.getIndividualRtUriRef("g12701178dee6f712dc2c01b38800012071");
    }
    return defaultChannel;
  }
  
  /**
   * Builds new caches and language codes each time. An exception is logged and not rethrown, so
   * fields assigned after the failing step keep their previous values.
   */
  public void start(){
    //arranco el cache
    try{
      cache = new I18NCache(cpm);
      cache.start();
      defaultCache = new DefaultI18NCache(cpm);
      defaultCache.start();
      //recupero los códigos de idioma
      languageCodes = new LanguageCodes(cpm);
      languageCodes.load();
    } catch(Exception e){
      LOG.error("error starting I18n", e);
    }
  }
  
  /**
   * The cache fields still refer to the stopped caches until the next start() replaces them.
   * Language codes are dropped.
   */
  private void stop(){
    if(cache != null){
      cache.stop();
    }
    if(defaultCache != null){
      defaultCache.stop();
    }
    languageCodes = null;
  }
  
  @Override
  public void onEvent(IndexEvent event) {
    try {
      switch (event.getType()) {
        case UNLOAD:
          LOG.info("unload");
          this.stop();
          break;
        case LOAD:
          LOG.info("load");
          this.start();
          break;
      }
    } catch (Exception e) {
      LOG.error("Error reloading PersistenceManagerImpl", e);
    }
  }
}
