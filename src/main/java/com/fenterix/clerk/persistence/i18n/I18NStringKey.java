/*
 * Immutable cache key for the strings of one document, made of the document, language code and
 * channel. equals and hashCode use all three fields, and two null fields count as equal, so a key
 * rebuilt from the same values finds the same cache entry.
 */
package com.fenterix.clerk.persistence.i18n;

import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;

/**
 * Cache key of the strings of one document in one language code and channel.
 */
public class I18NStringKey implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String doc;
  private final URIRef languageCode;
  private final URIRef channel;

  public I18NStringKey(String doc, URIRef languageCode, URIRef channel) {
    this.doc = doc;
    this.languageCode = languageCode;
    this.channel = channel;
  }

  public String getDoc() {
    return doc;
  }

  public URIRef getLanguageCode() {
    return languageCode;
  }

  public URIRef getChannel() {
    return channel;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof I18NStringKey)) {
      return false;
    }
    I18NStringKey other = (I18NStringKey) obj;
    return same(doc, other.doc) && same(languageCode, other.languageCode) && same(channel, other.channel);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Hash seeded with 17 and multiplied by 31 per field. A null field adds 0, which agrees with
    // same(), so equal keys always hash alike.
    result = 31 * result + (doc == null ? 0 : doc.hashCode());
    result = 31 * result + (languageCode == null ? 0 : languageCode.hashCode());
    result = 31 * result + (channel == null ? 0 : channel.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "[" + doc + ", " + languageCode + ", " + channel + "]";
  }

  /**
   * Equality that accepts null: two nulls are equal, and a null never equals a non-null value.
   */
  private static boolean same(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
