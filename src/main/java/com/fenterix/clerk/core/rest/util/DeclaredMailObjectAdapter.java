/*
 * Lets JAXB bind the DeclaredMailObject interface through its DeclaredMailObjectImpl class. Both
 * directions return the same instance, with no copying.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.clerk.mail.DeclaredMailObject;
import com.fenterix.clerk.mail.DeclaredMailObjectImpl;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class DeclaredMailObjectAdapter extends XmlAdapter<DeclaredMailObjectImpl, DeclaredMailObject> {

  @Override
  public DeclaredMailObjectImpl marshal(final DeclaredMailObject v) throws Exception {
    return (DeclaredMailObjectImpl) v;
  }

  @Override
  public DeclaredMailObject unmarshal(final DeclaredMailObjectImpl v) throws Exception {
    return v;
  }
}
