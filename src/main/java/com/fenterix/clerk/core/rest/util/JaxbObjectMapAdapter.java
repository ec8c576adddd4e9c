/*
 * JAXB adapter that turns a Map<Object,Object> into an array of JaxbObjectObjectPair and back. Set
 * values travel inside JaxbCollectionWrapper, so they come back as sets.
 */
package com.fenterix.clerk.core.rest.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class JaxbObjectMapAdapter
    extends XmlAdapter<JaxbObjectObjectPair[], Map<Object, Object>> {

  @Override
  public JaxbObjectObjectPair[] marshal(
      final Map<Object, Object> v) throws Exception {
    // A null map and an empty map both marshal to an empty array, so either one unmarshals to an
    // empty HashMap, never null.
    if (v != null && !v.isEmpty()) {
      List<JaxbObjectObjectPair> ret = new ArrayList<JaxbObjectObjectPair>(v.size());

      for (Map.Entry<Object, Object> entry : v.entrySet()) {
        Object obj = entry.getValue();

        if (obj != null) {
          Class<? extends Object> vClass = obj.getClass();

          // Only Set values are wrapped, as an array of their elements. A List, for example,
          // passes through unchanged, and null values stay null.
          if (Set.class.isAssignableFrom(vClass) && !JaxbCollectionWrapper.class.equals(vClass)) {
            obj = new JaxbCollectionWrapper(((Set<?>) obj).toArray(new Object[((Set<?>) obj).size()]));
          }
        }

        ret.add(new JaxbObjectObjectPair(entry.getKey(), obj));
      }

      return ret.toArray(new JaxbObjectObjectPair[v.size()]);
    }

    return new JaxbObjectObjectPair[0];
  }

  @Override
  public Map<Object, Object> unmarshal(
      final JaxbObjectObjectPair[] v) throws Exception {
    Map<Object, Object> result = new HashMap<Object, Object>();

    for (JaxbObjectObjectPair p : v) {
      Object pValue = p.getValue();

      if (pValue instanceof JaxbCollectionWrapper) {
        // Each wrapped value is rebuilt as a HashSet, so a TreeSet comes back as a HashSet without
        // its ordering. If two pairs share a key, the later pair's value wins.
        pValue = new HashSet<Object>();

        for (Object o : Arrays.asList(((JaxbCollectionWrapper) p.getValue()).getElements())) {
          ((Set<Object>) pValue).add(o);
        }
      }

      result.put(p.getKey(), pValue);
    }
    return result;
  }
}
