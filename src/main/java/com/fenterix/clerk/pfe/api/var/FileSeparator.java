package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

/**
 * Convenience class for exposing the system's file separator variable in
 * the system scope
 * <p/>
 *
 */
public class FileSeparator extends SystemLiteralVar {
  public FileSeparator() {
    super( "__FILE_SEPARATOR" );

    // initialize the underlying literal
    _value = new Literal( System.getProperty( "file.separator" ), XSD.STRING );
  }

  @Override
  public URIRef getDatatype() {
    return XSD.STRING;
  }
}
