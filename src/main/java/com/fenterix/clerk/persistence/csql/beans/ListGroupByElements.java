/*
 * Declares an index-addressable list bean of GroupByElement entries, with append, insert at an
 * index, replace, removal by element or by index, lookup and a containment test.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.List;

public interface ListGroupByElements extends RdfBean{

    public List<GroupByElement> getElements();

    public int size();

    public void add(GroupByElement pElement);

    public void add(int pIndex, GroupByElement pElement);

    public void replace(int pIndex, GroupByElement pElement);

    public boolean remove(GroupByElement pElement);

    public GroupByElement remove(int pIndex);

    public GroupByElement get(int pIndex);

    public boolean contains(GroupByElement pElement);

}
