/*
 * Reads query results out of a Model: each method takes a root node, finds the triples leading
 * from it through CPTHelper.P_CPT_ROOT, and treats their objects as URIRefs. A null model or one
 * with no root nodes gives false, zero, null or an empty list. getOrderedResults copies what
 * getResults returns and sorts it by each result's value for a given property.
 */
package com.fenterix.clerk.pfe.impl.var;

import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class ModelUtils {

	public static boolean hasResult(Model m) {
		if (m==null) return false;
		Set<Element> rootNodes = m.getRootNodes();
		// Only the first root node from the set's iterator is used, so with several root nodes the
		// choice follows the set's iteration order.
		return !rootNodes.isEmpty() && !m.find(rootNodes.iterator().next(), CPTHelper.P_CPT_ROOT, null).isEmpty();
	}

	public static int numberOfResults(Model m) {
		if (m==null) return 0;
		Set<Element> rootNodes = m.getRootNodes();
		return rootNodes.isEmpty() ? 0 : m.find(rootNodes.iterator().next(), CPTHelper.P_CPT_ROOT, null).size();
	}

	public static URIRef getOneResult(Model m) {
		if (m==null) return null;
		Set<Element> rootNodes = m.getRootNodes();
		URIRef result = null;
		if (!rootNodes.isEmpty()) {
			Collection<Triple> t = m.find(rootNodes.iterator().next(),CPTHelper.P_CPT_ROOT, null);
			if (!t.isEmpty()) {
				result = t.iterator().next().getObject().asURIRef();
			}
  		}
		return result;
	}

	public static Collection<URIRef> getResults(Model m) {
		if (m==null) return Collections.emptyList();
		// Collections.emptyList() is immutable, so callers cannot add to the result when no root
		// node exists.
		Collection<URIRef> result = Collections.emptyList();
		Set<Element> rootNodes = m.getRootNodes();
		if (!rootNodes.isEmpty()) {
			Collection<Triple> ts = m.find(rootNodes.iterator().next(),CPTHelper.P_CPT_ROOT, null);
			if (!rootNodes.isEmpty()) {
				result = new ArrayList<URIRef>(ts.size());
				for (Triple t : ts) {
					result.add(t.getObject().asURIRef());
				}
			}
  		}
		return result;
	}

	public static List<URIRef> getOrderedResults(final Model m, final URIRef prop) {
		if (m==null) return Collections.emptyList();
		// The result is copied into an ArrayList because the list returned by getResults may be
		// immutable and cannot be sorted in place.
		List<URIRef> l = new ArrayList<URIRef>(getResults(m));
		Collections.sort(l,new Comparator<URIRef>() {
			@Override
			public int compare(URIRef o1, URIRef o2) {
				Triple t0 = m.findOne(o1, prop, null);
				Triple t1 = m.findOne(o2, prop, null);
				Element e0 = t0==null?null:t0.getObject();
				Element e1 = t1==null?null:t1.getObject();
				// Results with no value for prop sort before those that have one, and two missing
				// values compare equal.
				if (e0==null) return e1==null?0:-1;
				if (e1==null) return 1;
				return e0.compareTo(e1);
			}
		});
		return l;
	}
}
