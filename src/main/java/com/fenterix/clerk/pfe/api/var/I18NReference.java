/*
 * Identifies a localized string by a document id and a string id, both required to be non-null,
 * and compares by value on both ids.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.Serializable;

/**
 * I18N reference helper class
 * <p/>
 *
 *
 */
public class I18NReference implements Serializable {
  private static final long serialVersionUID = 1432859253296500803L;

  private String _docId;
  private String _stringId;

  public I18NReference( String pDocId, String pStringId ) {
    this._docId = checkNonNull( pDocId, "doc id" );
    this._stringId = checkNonNull( pStringId, "string id" );
  }

  public String getDocId() {
    return _docId;
  }

  public String getStringId() {
    return _stringId;
  }

  @Override
  public boolean equals( Object o ) {
    if ( this == o ) return true;
    if ( o == null || getClass() != o.getClass() ) return false;

    I18NReference that = (I18NReference) o;

    // Both ids were checked non-null at construction, so equals and hashCode can call methods on
    // them directly.
    if ( !_docId.equals( that._docId ) ) return false;
    if ( !_stringId.equals( that._stringId ) ) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = _docId.hashCode();
    result = 31 * result + _stringId.hashCode();
    return result;
  }

  @Override
  public String toString() {
    // The ids are joined with no separator, so ("menu", "title") prints as "menutitle".
    return _docId + _stringId;
  }

  protected static <T> T checkNonNull( T t, String pParamName ) {
    if ( t==null ) {
      throw new IllegalArgumentException( "Null " + pParamName + "not allowed" );
    }
    return t;
  }
}
