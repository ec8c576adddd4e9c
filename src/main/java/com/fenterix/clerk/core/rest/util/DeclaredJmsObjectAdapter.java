/*
 * Lets JAXB bind DeclaredJmsObject through its DeclaredJmsObjectImpl class. Both directions pass
 * on the same instance, and marshalling works only by casting.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.conf.DeclaredJmsObjectImpl;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class DeclaredJmsObjectAdapter extends XmlAdapter<DeclaredJmsObjectImpl, DeclaredJmsObject> {

  @Override
  public DeclaredJmsObjectImpl marshal(final DeclaredJmsObject v) throws Exception {
    return (DeclaredJmsObjectImpl) v;
  }

  @Override
  public DeclaredJmsObject unmarshal(final DeclaredJmsObjectImpl v) throws Exception {
    return v;
  }
}
