/*
 * Binds a URIRef to XML by keeping only its URI string. getURIRef builds a new URIRef from that
 * string on every call, so callers never get back the original instance.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.sw.elements.URIRef;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="JaxbURIRefWrapper")
@XmlAccessorType(XmlAccessType.FIELD)
public class JaxbURIRefWrapper {

    private String _uri;

    public JaxbURIRefWrapper() {
      super();
    }

    public JaxbURIRefWrapper(final URIRef uriRef) {
      super();

      this._uri = uriRef.getURI();
    }

    public URIRef getURIRef() {
      return new URIRef(this._uri);
    }
  }
