/*
 * Lets JAXB bind the DeclaredXmlRdfProcessingObject interface through its Impl class, passing the
 * same instance both ways.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject;
import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObjectImpl;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class DeclaredXmlRdfProcessingObjectAdapter extends
    XmlAdapter<DeclaredXmlRdfProcessingObjectImpl, DeclaredXmlRdfProcessingObject> {

  @Override
  public DeclaredXmlRdfProcessingObjectImpl marshal(final DeclaredXmlRdfProcessingObject v)
      throws Exception {
    // A value of any other implementing class makes this cast throw ClassCastException.
    return (DeclaredXmlRdfProcessingObjectImpl) v;
  }

  @Override
  public DeclaredXmlRdfProcessingObject unmarshal(final DeclaredXmlRdfProcessingObjectImpl v)
      throws Exception {
    return v;
  }
}
