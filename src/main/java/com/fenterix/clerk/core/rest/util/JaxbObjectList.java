/*
 * JAXB root element that wraps a collection of objects of any type, bound through its list getter
 * and setter. @XmlSeeAlso adds ArrayList to the binding context.
 */
package com.fenterix.clerk.core.rest.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({ArrayList.class})
@XmlRootElement(name="JaxbObjectList")
public class JaxbObjectList implements Serializable {

  private Collection<Object> list;

  public void setList(Collection<Object> list) {
    this.list = list;
  }

  public Collection<Object> getList() {
    return list;
  }



}
