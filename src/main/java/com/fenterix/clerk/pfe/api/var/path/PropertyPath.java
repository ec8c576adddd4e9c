/*
 * Finds owner elements by evaluating a path on a container's model, then gathers the values of one
 * property on those owners, optionally filtered. reevaluate must run before the getters return
 * anything: it fills the inherited owner list and this class's value list. getOne and getN return
 * property values, while getPropertyOwner and getPropertyOwners return the owners through the
 * superclass. Serialization writes the values, the property and then the superclass state, and
 * readExternal reads them back in that same order.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.dvar.Multiplicity;
import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PropertyPath extends BasicReferenceProvider {

	/**
	 * Property values found by the last reevaluate; the owners they hang from are kept separately
	 * in the inherited _values.
	 */
	private List<Element> _actualValues = new ArrayList<Element>();
    private Element _property;

    public PropertyPath() {
        // Used by readExternal later on.
    }

    public PropertyPath(Element pProperty, Path pPath) {
        this(pProperty, pPath, null);
    }

    public PropertyPath(Element pProperty, Path pPath, Filter pFilter) {
        super(pPath, pFilter);
        _property = checkNonNull(pProperty);
    }

    /**
     * The first property of the given {@code RelativePath} is used as the property of this property path. The
     * remaining properties, together with all filters but the last, form the path evaluated from the given
     * variable. The last filter, if any, is applied to the property values.
     * @param pStartFrom    variable from where path will be evaluated
     * @param pPath relative path
     */
    public PropertyPath(Variable pStartFrom, RelativePath pPath) {
    	// Example: properties [a,b,c] with filters [f1,f2,f3] give property a, a path from the
    	// variable over [b,c] with filters [f1,f2], and f3 applied to the values; a single
    	// property gives a null property array for the path.
    	super(new PathFromVar(pStartFrom, extractPathPropertiesIfAny(checkNonNull(pPath)), 
    			extractPathFiltersIfAny(pPath)), extractLastFilterIfAny(pPath));
        _property = pPath.getProperties()[0];

    }

    @Override
    public Path getPath() {
        return _path;
    }

    @Override
    public RefProviderType getType() {
        return RefProviderType.PROPERTY_PATH;
    }

    @Override
    public Multiplicity getMultiplicity() {
        return null;
    }

    public Element getPropertyOwner() {
        return super.getOne();
    }

    public List<Element> getPropertyOwners() {
        return super.getN();
    }


    public Element getProperty() {
        return _property;
    }

    @Override
    public boolean isDependentOn(Variable pVar) {
        // A missing path is treated as depending on every variable.
        return _path == null || _path.isDependentOn(pVar);
    }

	@Override
	public void reevaluate(Container ctn) {
		Model m = ctn.getValue();
		_actualValues.clear();
		// With no model, the owners become an empty list and the block below is skipped, so the
		// value list stays empty.
		_values = m == null ? Collections.<Element> emptyList() : _path.evaluateN(m);
		if (m != null) {
			// The pattern keeps the property fixed, and each owner is set as subject, so find
			// returns the objects of the owner-property triples.
			MutablePattern sp = MutablePattern.newP(_property);
			Iterator<Element> ie = _values.iterator();
			while (ie.hasNext()) {
				sp.setCombination(TriplePos.SUBJECT, ie.next());
				boolean removed = false;
				// Each value that passes the filter is kept; the first value that fails removes
				// its owner from _values, but that owner's other matching values stay. Example:
				// values x (match) and y (no match) keep x and drop the owner; an owner with no
				// values stays.
				for(Element o : m.find(TriplePos.OBJECT, sp)) {
					if (_filter == null || _filter.matches(m, o))
						_actualValues.add(o);
					else if (!removed) {
						ie.remove();
						removed = true;
					}
				}
			}
		}
	}

	@Override
    public Element getOne() {
        // The null checks cover a list read back as null by readExternal.
        return _actualValues == null || _actualValues.isEmpty() ? null : _actualValues.get(0);
    }

    @Override
    public List<Element> getN() {
        return _actualValues == null ? Collections.<Element>emptyList() : _actualValues;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // This write order must match the read order in readExternal.
        out.writeObject(_actualValues);
        out.writeObject(_property);
        super.writeExternal(out);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        _actualValues = (List<Element>) in.readObject();
        _property = (Element) in.readObject();
        super.readExternal(in);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        PropertyPath that = (PropertyPath) o;

        // Equality also compares the current values, so two otherwise equal paths differ once they
        // evaluate to different values.
        if (_actualValues != null ? !_actualValues.equals(that._actualValues) : that._actualValues != null)
            return false;
        if (!_property.equals(that._property)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (_actualValues != null ? _actualValues.hashCode() : 0);
        result = 31 * result + _property.hashCode();
        return result;
    }

    private static Filter extractLastFilterIfAny(RelativePath pPath) {
        Filter[] filters = pPath.getFilters();
        return filters == null || filters.length == 0 ? null : filters[filters.length-1];
    }

    private static URIRef[] extractPathPropertiesIfAny(RelativePath pPath) {
        URIRef[] properties = pPath.getProperties();
        URIRef[] ret = null;
        if (properties.length > 1) {
        	ret = new URIRef[properties.length-1];
        	System.arraycopy(properties, 1, ret, 0, properties.length - 1);
        }
        return ret;
    }

    private static Filter[] extractPathFiltersIfAny(RelativePath pPath) {
        Filter[] filters = pPath.getFilters();
        // Copies every filter but the last; one filter gives an empty array, not null.
        return filters == null || filters.length == 0 ? null : Arrays.copyOf(filters, filters.length-1);
    }
}
