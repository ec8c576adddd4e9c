package com.fenterix.clerk.core.rest.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Carries the elements of a collection (or the pairs of a map) as an array, which JAXB writes as
 * repeated elements of their own runtime types.
 */
@XmlRootElement(name="JaxbCollectionWrapper")
@XmlAccessorType(XmlAccessType.FIELD)
public class JaxbCollectionWrapper {

    /**
     * No setter: field access lets JAXB fill this directly. It stays null after the no-argument
     * constructor, which unmarshal checks for.
     */
    private Object[] _elements;

    public JaxbCollectionWrapper() {
      super();
    }

    public JaxbCollectionWrapper(final Object[] elements) {
      super();

      this._elements = elements;
    }

    public Object[] getElements() {
      return this._elements;
    }
  }
