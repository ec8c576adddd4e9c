/*
 * Resolves a chain of properties, with optional filters, from a single root element in a model.
 * The root is wrapped in a singleton list so that the inherited list-based resolution can run.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RelativePath extends AbstractResolver implements Serializable {

	private static final long serialVersionUID = 7050428219287614725L;

	/**
	 * The varargs form carries properties only, with no filters.
	 */
	public RelativePath(URIRef... pPath) {
	    super(pPath, null);
    }
    
    public RelativePath(URIRef[] pProperties, Filter[] pFilters) {
	    super(pProperties, pFilters);
    }

    public List<Element> resolveN(Element pRoot, Model pModel) {
	    // A null root or null model returns an empty list without resolving anything.
	    if (pRoot == null || pModel == null)
	    	return Collections.emptyList();
	    return super.resolveN(Collections.singletonList(pRoot), pModel);
    }

    public Element resolveOne(Element pRoot, Model pModel) {
		// A null root or null model returns null without resolving anything.
		if (pRoot == null || pModel == null)
			return null;
	    return super.resolveOne(Collections.singletonList(pRoot), pModel);
    }

    /**
     * Linear scan that is true once any property equals the given element.
     */
    public boolean contains(Element pPathElement) {
        boolean ret = false;
        for (URIRef p : getProperties()) {
            if (p.equals(pPathElement)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    @Override
    public String toString() {
    	// Only the properties are shown; filters do not appear in the text.
    	return String.format("RP[%s]", Arrays.asList(_properties));
    }
}
