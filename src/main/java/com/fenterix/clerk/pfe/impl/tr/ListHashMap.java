package com.fenterix.clerk.pfe.impl.tr;

import com.fenterix.util.SetHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Specialization of a HashMap that augments this map with a convenient API
 * to manage a Map from a X to lists of Ys. Unlike its sister class 
 * {@link SetHashMap}, which maps keys to sets, this variant is based on
 * an API that maps keys to lists, so one may inspect the lists in 
 * the order they have been added. In particular, transitions in Pageflows 
 * with this approach, can be kept in a predictable order.
 */
public class ListHashMap<K, V> implements Serializable {

    private static final long serialVersionUID = 1L;
    /** The initial size of all collections managed by this map. */
    private int _initialSizeForCollections;
    /** The map holding the collection associated by the keys. */
    private HashMap<K, List<V>> _map;

    /**
     * Create a new map with a given initial size for the
     * managed value collections.
     *
     * @param pInitialSizeForCollections the initial size for a list held by this map
     */
    public ListHashMap(int pInitialSizeForCollections) {
        _initialSizeForCollections = pInitialSizeForCollections;
        _map = new HashMap<K, List<V>>();
    }

    /**
     * Retrieve the collection of values held by a given key. You 
     * may not modify the returned list directly.
     *
     * @param pKey the key
     * @return {@link List} or <code>null</code>
     */
    public List<V> get(K pKey) {
        return _map.get(pKey);
    }

    /**
     * Determine the number of entries associated with the given key.
     * Unlike size(), this will not return the number of <i>different</i> keys,
     * but instead the total numbers of Y items for the given key. 
     * 
     * @param pKey the search key
     * @return zero or some number
     */
    public int getEntryCount(K pKey) {
        List<V> entries = get(pKey);
        return (entries == null ? 0 : entries.size());
    }
    
    /**
     * Batch-load the contents of pSHM.
     * 
     * @param pSHM The set to load from
     */
    public void putAll(SetHashMap<K, V> pSHM) {
        // Values are appended in the set's iteration order, so their order within a list follows
        // that set and not any defined sequence.
        for (K key : pSHM.keySet()) {
            for (V value : pSHM.get(key)) {
                put(key, value);
            }
        }
    }

    /**
     * Establish the relationship between a key and a value.
     *
     * @param pKey the key
     * @param pValue the value to associate
     * @return <code>true</code> if this operation modifies this structure,
     *          <code>false</code> otherwise
     */
    public boolean put(K pKey, V pValue) {

        // Argument check
        if (pKey == null) {
            // Neither keys nor values may be null, so a list that is present never holds null.
            throw new IllegalArgumentException("Null keys not allowed");
        }

        if (pValue == null) {
            throw new IllegalArgumentException("Null values not allowed");
        }

        // Do it
        List<V> coll = get(pKey);
        if (coll == null) {
            // Lists are created lazily on the first put for a key, with the configured capacity,
            // and keep insertion order. Duplicate values are kept and always cause a true return.
            coll = new ArrayList<V>(_initialSizeForCollections);
            _map.put(pKey, coll);
        }
        
        return coll.add(pValue);
    }

    /**
     * Replaces the values collection associated with a given key with a
     * new collection. Returns the original collection associated with the key.
     *
     * @param pKey the key
     * @param pValue the new value
     * @return the original list of values, or <code>null</code>
     */
    public List<V> put(K pKey, List<V> pValue) {

        // Argument check
        if (pKey == null) {
            throw new IllegalArgumentException("Null keys not allowed");
        }

        if (pValue == null) {
            throw new IllegalArgumentException("Null values not allowed");
        }

        // Do it
        List<V> oldValues = remove(pKey);
        _map.put(pKey, pValue);

        return oldValues;
    }

    /**
     * Remove the mapping for a key from this map.
     *
     * @param pKey the search key, may be null
     * @return The list which has been mapped by the key, or null if there
     * is no such mapping
     */
    public List<V> remove(K pKey) {
        return _map.remove(pKey);
    }

    /**
     * Remove a value from the collection associated with a given key.
     *
     * @param pKey the key
     * @param pValue the value to remove
     * @return the removed value, or <code>null</code>
     */
    public V remove(K pKey, V pValue) {
        V result = null;
        List<V> values = get(pKey);
        if (values != null && values.remove(pValue)) {
            result = pValue;
            if (values.isEmpty()) _map.remove(pKey);
        }
        return result;
    }

    /**
     * Determines whether this map has any mappings (keys).
     *
     * @return <code>true</code>, if this map is empty, false otherwise
     */
    public boolean isEmpty() {
        return _map.isEmpty();
    }

    /**
     * Retrieves the number of keys stored in this map.
     *
     * @return zero or some number
     */
    public int size() {
        return _map.size();
    }

    /**
     * Retrieves a set of all keys (X) stored in this map.
     *
     * @return A {@link Set} of {@link Object}
     */
    public Set<K> keySet() {
        return _map.keySet();
    }

    /**
     * Determines if a certain key is stored in this map.
     *
     * @param pKey The key to check for
     * @return <code>true</code>, if this key exists, <code>false</code>
     * otherwise
     */
    public boolean containsKey(K pKey) {
        return _map.containsKey(pKey);
    }
    
    /**
     * Add all the values in this list hashmap to the given collector.
     * 
     * @param pCollector
     */
    public void collectValues(Collection<V> pCollector) {
        for (K key : _map.keySet()) {
            List<V> list = _map.get(key);
            if (list != null) pCollector.addAll(list);
        }
    }
    
    /**
     * Values are gathered into a set, so duplicates across or within lists collapse and list order
     * is lost; use collectValues with a list to keep them.
     */
    public Set<V> values() {
        Set<V> values = new HashSet<V>(_map.size());
        collectValues(values);
        return values;
    }

    /**
     * Determines whether a value val(key) exists.
     *
     * @param pKey the key
     * @param pValue the value to test for
     * @return <code>true</code> or <code>false</code>
     */
    public boolean containsValue(K pKey, V pValue) {
        List<V> values = get(pKey);
        return (values != null && values.contains(pValue));
    }

    /**
     * Clear the map.
     */
    public void clear() {
        _map.clear();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return _map.toString();
    }
}
