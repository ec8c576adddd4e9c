package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.List;

/**
 * This interface represents an ordered list of elements, in particular of the container type cre:ListPKColumns
 */
public interface ListPKColumns extends RdfBean {

    /**
     * Returns the list of elements in this list container.
     *
     * @return the list of elements in this container
     */
    List<PKColumn> getElements();

    /**
     * Returns the number of elements in this list container.
     * @return number of elements
     */
    int size();

    /**
     * Adds an element of type PKColumn as last element to this container.
     * @param pElement the element to be added
     */
    void add(PKColumn pElement);

    /**
     * Adds an element of type PKColumn at the given index in this container.
     * @param pIndex the position, where the element will be added
     * @param pElement the element to be added
     */
    void add(int pIndex, PKColumn pElement);

    /**
     * Replace the element at the given position by the new given one.
     *
     * @param pIndex      the position on which the element will be replaced
     * @param pNewElement the new element
     */
    void replace(int pIndex, PKColumn pNewElement);

    /**
     * Removes the given element from this element container and returns <code>true</code>.
     * If the element is not contained in the container then nothing will be done and the method returns <code>false</code>.
     * @param pElement the element that should be removed
     * @return <code>true</code> if the given element belongs to this container, <code>false</code> otherwise
     */
    boolean remove(PKColumn pElement);

    /**
     * Removes the element at the given index position from this element container.
     * @param pIndex the position of the element to be removed
     * @return the removed element
     */
    PKColumn remove(int pIndex);

    /**
     * Returns the element on the given index position.
     * @param pIndex the index position
     * @return the element on this index position
     */
    PKColumn get(int pIndex);

    /**
     * Returns <code>true</code> if this element container contains the given element.
     * @param pElement the element to be checked for being contained
     * @return <code>true</code> if this container contains the given element, otherwise <code>false</code>
     */
     boolean contains(PKColumn pElement);

}
