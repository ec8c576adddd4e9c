package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.List;

/**
 * An RDF Bean interface read a linked list containing elements of type
 * Property.
 */
@SuppressWarnings("all")
public interface ListProperties extends RdfBean {
	
	/**
	* Get a snapshot list containing all the nodes in the linked list
	* (not only the local ones). Be aware that modifications done to
	* this snapshot are not reflected in the linked list (use
	* appropriate bean methods and remember that modifications of
	* synchronized collections are not thread safe.)
	*/
	public List<Property> getElements();

	/**
	* Get the current size of the linked list.
	*/
	public int size();
	
	/**
	* Add a node at the end of the list.
	*/
	public void add(Property pElement);
	
	/**
	* Add a node at the given position.
	*/
	public void add(int pIndex, Property pElement);
	
	/**
	* Replace a node at the given position.
	*/
	public void replace(int pIndex, Property pElement);
    
	/**
	* Remove the first occurance of the given node from the list.
	*/
	public boolean remove(Property pElement);
	
	/**
	* Remove the node at the given position.
	*/
	public Property remove(int pIndex);
	
	/**
	* Get the node at the given position.
	*/
	public Property get(int pIndex);
	
	/**
	* Check if the given node already exists in the list.
	*/
	public boolean contains(Property pElement);
	
}
