package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.List;

/**
 * An RDF Bean interface read a linked list containing elements of type
 * Class.
 */
@SuppressWarnings("all")
public interface ListClasses extends RdfBean {
	
	/**
	* Get a snapshot list containing all the nodes in the linked list
	* (not only the local ones). Be aware that modifications done to
	* this snapshot are not reflected in the linked list (use
	* appropriate bean methods and remember that modifications of
	* synchronized collections are not thread safe.)
	*/
	public List<Class> getElements();

	/**
	* Get the current size of the linked list.
	*/
	public int size();
	
	/**
	* Add a node at the end of the list.
	*/
	public void add(Class pElement);
	
	/**
	* Add a node at the given position.
	*/
	public void add(int pIndex, Class pElement);
	
	/**
	* Replace a node at the given position.
	*/
	public void replace(int pIndex, Class pElement);
    
	/**
	* Remove the first occurance of the given node from the list.
	*/
	public boolean remove(Class pElement);
	
	/**
	* Remove the node at the given position.
	*/
	public Class remove(int pIndex);
	
	/**
	* Get the node at the given position.
	*/
	public Class get(int pIndex);
	
	/**
	* Check if the given node already exists in the list.
	*/
	public boolean contains(Class pElement);
	
}
