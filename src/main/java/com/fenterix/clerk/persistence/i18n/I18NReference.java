package com.fenterix.clerk.persistence.i18n;

import com.fenterix.sw.elements.URIRef;

/**
 * A use of an i18n registry (by registry id) in a document (by document id). References sort by
 * registry id, then document id, the order in which the deployment walks them.
 */
public class I18NReference implements Comparable<I18NReference> {

  private final URIRef registryURIRef;
  private final URIRef documentURIRef;
  private final String registryId;
  private final String documentId;

  /**
   * CSV rows are built with this form. Their URIRefs stay null, so they carry only ids, which the
   * insert step resolves through lookups.
   */
  public I18NReference(String registryId, String documentId) {
    this(null, null, registryId, documentId);
  }

  public I18NReference(URIRef registry, URIRef document, String registryId, String documentId) {
    this.registryURIRef = registry;
    this.documentURIRef = document;
    this.registryId = registryId;
    this.documentId = documentId;
  }

  public String getRegistryId() {
    return registryId;
  }

  public String getDocumentId() {
    return documentId;
  }

  public URIRef getRegistryURIRef() {
    return registryURIRef;
  }

  public URIRef getDocumentURIRef() {
    return documentURIRef;
  }

  /**
   * Example: (a, z) sorts before (b, a), because the document id is compared only when the
   * registry ids are equal.
   */
  public int compareTo(I18NReference other) {
    int comp = compare(registryId, other.registryId);
    return comp != 0 ? comp : compare(documentId, other.documentId);
  }

  @Override
  public String toString() {
    // Only the ids are printed, not the URIRefs.
    return "[registry=" + registryId + ", document=" + documentId + "]";
  }

  /**
   * A null id sorts before any other.
   */
  private static int compare(String a, String b) {
    if (a == null) {
      return b == null ? 0 : -1;
    }
    return b == null ? 1 : a.compareTo(b);
  }
}
