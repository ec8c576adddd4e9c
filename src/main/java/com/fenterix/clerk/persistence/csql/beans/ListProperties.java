/*
 * Declares an index-addressable list bean of Property elements, with append, insert at an index,
 * replace, removal by element or index, lookup and a containment test.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.List;

public interface ListProperties extends RdfBean{

    public List<Property> getElements();

    public int size();

    public void add(Property pElement);

    public void add(int pIndex, Property pElement);

    public void replace(int pIndex, Property pElement);

    public boolean remove(Property pElement);

    public Property remove(int pIndex);

    public Property get(int pIndex);

    public boolean contains(Property pElement);

}
