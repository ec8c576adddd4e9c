/*
 * Declares an index-addressable list bean of OrderByElement entries, with append, insert at an
 * index, replace, removal by element or by index, lookup and a containment test.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.List;

public interface ListOrderByElements extends RdfBean{

    public List<OrderByElement> getElements();

    public int size();

    public void add(OrderByElement pElement);

    public void add(int pIndex, OrderByElement pElement);

    public void replace(int pIndex, OrderByElement pElement);

    public boolean remove(OrderByElement pElement);

    public OrderByElement remove(int pIndex);

    public OrderByElement get(int pIndex);

    public boolean contains(OrderByElement pElement);

}
