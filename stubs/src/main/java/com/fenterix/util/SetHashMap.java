// Stand-in for the maker's library com.fenterix.util: working replacement written from the callers (aa
// AdminContextImpl, ListHashMap.putAll); the sister of the clerk's ListHashMap, mapping keys to sets.
package com.fenterix.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A map from keys to sets of values. Neither keys nor values may be null; sets are created on the
 * first value of a key with the initial size given to the constructor.
 */
public class SetHashMap<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int _initialSizeForCollections;

	private final HashMap<K, Set<V>> _map = new HashMap<K, Set<V>>();

	public SetHashMap(int pInitialSizeForCollections) {
		_initialSizeForCollections = pInitialSizeForCollections;
	}

	/** @return the values of the key, or null */
	public Set<V> get(K pKey) {
		return _map.get(pKey);
	}

	public int getEntryCount(K pKey) {
		Set<V> entries = get(pKey);
		return entries == null ? 0 : entries.size();
	}

	/** @return true if the value was not yet held for the key */
	public boolean put(K pKey, V pValue) {
		if (pKey == null) {
			throw new IllegalArgumentException("Null keys not allowed");
		}
		if (pValue == null) {
			throw new IllegalArgumentException("Null values not allowed");
		}
		Set<V> coll = _map.get(pKey);
		if (coll == null) {
			coll = new HashSet<V>(Math.max(_initialSizeForCollections, 1));
			_map.put(pKey, coll);
		}
		return coll.add(pValue);
	}

	/** Replaces the values of a key. @return the former values, or null */
	public Set<V> put(K pKey, Set<V> pValues) {
		if (pKey == null) {
			throw new IllegalArgumentException("Null keys not allowed");
		}
		return _map.put(pKey, pValues);
	}

	public void putAll(SetHashMap<K, V> pOther) {
		for (K key : pOther.keySet()) {
			for (V value : pOther.get(key)) {
				put(key, value);
			}
		}
	}

	public Set<V> remove(K pKey) {
		return _map.remove(pKey);
	}

	/** Removes one value of a key (the key goes when its last value goes). @return the value, or null if it was not held */
	public V remove(K pKey, V pValue) {
		Set<V> coll = _map.get(pKey);
		if (coll == null || !coll.remove(pValue)) {
			return null;
		}
		if (coll.isEmpty()) {
			_map.remove(pKey);
		}
		return pValue;
	}

	public boolean isEmpty() {
		return _map.isEmpty();
	}

	/** @return the number of keys */
	public int size() {
		return _map.size();
	}

	public Set<K> keySet() {
		return _map.keySet();
	}

	public boolean containsKey(K pKey) {
		return _map.containsKey(pKey);
	}

	public boolean containsValue(K pKey, V pValue) {
		Set<V> coll = _map.get(pKey);
		return coll != null && coll.contains(pValue);
	}

	/** Adds every value of every key to pCollector. */
	public void collectValues(Collection<V> pCollector) {
		for (Set<V> coll : _map.values()) {
			pCollector.addAll(coll);
		}
	}

	/** @return all values of all keys */
	public Set<V> values() {
		Set<V> result = new HashSet<V>();
		collectValues(result);
		return result;
	}

	public void clear() {
		_map.clear();
	}

	@Override
	public String toString() {
		return _map.toString();
	}
}
