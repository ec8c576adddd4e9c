package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.List;

/**
 * An RDF Bean interface read a linked list containing elements of type
 * LegacyObjectPropertyBinding.
 */
@SuppressWarnings("all")
public interface ListLegacyObjectPropertyBindings extends RdfBean {
	
	/**
	* Get a snapshot list containing all the nodes in the linked list
	* (not only the local ones). Be aware that modifications done to
	* this snapshot are not reflected in the linked list (use
	* appropriate bean methods and remember that modifications of
	* synchronized collections are not thread safe.)
	*/
	public List<LegacyObjectPropertyBinding> getElements();

	/**
	* Get the current size of the linked list.
	*/
	public int size();
	
	/**
	* Add a node at the end of the list.
	*/
	public void add(LegacyObjectPropertyBinding pElement);
	
	/**
	* Add a node at the given position.
	*/
	public void add(int pIndex, LegacyObjectPropertyBinding pElement);
	
	/**
	* Replace a node at the given position.
	*/
	public void replace(int pIndex, LegacyObjectPropertyBinding pElement);
    
	/**
	* Remove the first occurance of the given node from the list.
	*/
	public boolean remove(LegacyObjectPropertyBinding pElement);
	
	/**
	* Remove the node at the given position.
	*/
	public LegacyObjectPropertyBinding remove(int pIndex);
	
	/**
	* Get the node at the given position.
	*/
	public LegacyObjectPropertyBinding get(int pIndex);
	
	/**
	* Check if the given node already exists in the list.
	*/
	public boolean contains(LegacyObjectPropertyBinding pElement);
	
}
