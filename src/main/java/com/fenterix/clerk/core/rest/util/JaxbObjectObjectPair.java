/*
 * One key/value entry of an object map as JAXB binds it. JAXB writes it through the annotated
 * getters as "key" and "value" elements and creates it with the no-argument constructor when
 * reading.
 */
package com.fenterix.clerk.core.rest.util;

import javax.xml.bind.annotation.XmlElement;

public class JaxbObjectObjectPair {

  private Object key;
  private Object value;

  public JaxbObjectObjectPair() {
    super();
  }

  public JaxbObjectObjectPair(final Object key, final Object value) {
    super();

    this.key = key;
    this.value = value;
  }

  @XmlElement(name = "key")
  public Object getKey() {
    return this.key;
  }

  public void setKey(final Object element) {
    this.key = element;
  }

  @XmlElement(name = "value")
  public Object getValue() {
    return this.value;
  }

  public void setValue(final Object value) {
    this.value = value;
  }
}
