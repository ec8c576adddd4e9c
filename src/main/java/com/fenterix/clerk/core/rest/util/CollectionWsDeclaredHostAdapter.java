/*
 * JAXB adapter that shows collections of the WsDeclaredHost interface as collections of the
 * concrete WsDeclaredHostImpl. Each direction copies into a new ArrayList and keeps element order.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.clerk.conf.WsDeclaredHost;
import com.fenterix.clerk.conf.WsDeclaredHostImpl;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class CollectionWsDeclaredHostAdapter extends XmlAdapter<Collection<WsDeclaredHostImpl>,
    Collection<WsDeclaredHost>> {

  @Override
  public Collection<WsDeclaredHostImpl> marshal(final Collection<WsDeclaredHost> v)
      throws Exception {
    Collection<WsDeclaredHostImpl> l = new ArrayList<WsDeclaredHostImpl>();

    for (WsDeclaredHost dh : v) {
      // Every element must be a WsDeclaredHostImpl, or the cast throws ClassCastException and
      // marshalling fails.
      l.add((WsDeclaredHostImpl) dh);
    }

    return l;
  }

  @Override
  public Collection<WsDeclaredHost> unmarshal(final Collection<WsDeclaredHostImpl> v)
      throws Exception {
    Collection<WsDeclaredHost> l = new ArrayList<WsDeclaredHost>();

    l.addAll(v);

    return l;
  }
}
