/*
 * Holds one i18n string definition: its id, name and default value, and the document that defines
 * it. Equality and hashing both use exactly these four values, with nulls allowed and two nulls
 * counted as equal.
 */
package com.fenterix.clerk.persistence.i18n;

import com.fenterix.sw.elements.URIRef;

/**
 * One i18n registry row: id, name and default value of a string defined in a document. Two
 * registries are equal when these four values are; the resource (uriRef) of the stored row does
 * not count.
 */
public class I18NRegistry {

  private final String id;
  private final String name;
  private final String defaultValue;
  private final URIRef document;
  /**
   * This is the only mutable field. Because it is left out of equals and hashCode, setting it does
   * not move an instance that is already stored in a hash-based set or map.
   */
  private URIRef uriRef;

  public I18NRegistry(String id, String name, String defaultValue, URIRef document) {
    this.id = id;
    this.name = name;
    this.defaultValue = defaultValue;
    this.document = document;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public URIRef getDocument() {
    return document;
  }

  public URIRef getUriRef() {
    return uriRef;
  }

  public void setUriRef(URIRef uriRef) {
    this.uriRef = uriRef;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof I18NRegistry)) {
      return false;
    }
    I18NRegistry other = (I18NRegistry) obj;
    return same(id, other.id) && same(name, other.name) && same(defaultValue, other.defaultValue)
        && same(document, other.document);
  }

  @Override
  public int hashCode() {
    // Built from the same four fields that equals compares, so equal registries always get the
    // same hash. A null field adds 0.
    int result = 17;
    result = 31 * result + (id == null ? 0 : id.hashCode());
    result = 31 * result + (name == null ? 0 : name.hashCode());
    result = 31 * result + (defaultValue == null ? 0 : defaultValue.hashCode());
    result = 31 * result + (document == null ? 0 : document.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "[id=" + id + ", name=" + name + ", defaultValue=" + defaultValue + ", document=" + document + "]";
  }

  private static boolean same(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
