/*
 * Declares an index-addressable list bean of Expression elements, with append, insert at an index,
 * replace, removal by element or by index, lookup and a containment test.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.List;

public interface ListExpressions extends RdfBean{

    public List<Expression> getElements();

    public int size();

    public void add(Expression pElement);

    public void add(int pIndex, Expression pElement);

    public void replace(int pIndex, Expression pElement);

    public boolean remove(Expression pElement);

    public Expression remove(int pIndex);

    public Expression get(int pIndex);

    public boolean contains(Expression pElement);

}
