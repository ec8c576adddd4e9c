// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.Context;
import com.fenterix.clerk.scomp.PimProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The compile context: named entries shared by the transformers (and kept between compiles by
 * ModelPersistenceImpl), plus the pim provider.
 */
public class ContextImpl implements Context, Serializable {

	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, Object> _entries = new LinkedHashMap<String, Object>();

	private transient PimProvider _pimProvider;

	@Override
	public synchronized void addEntry(String pEntryId, Object pValue) {
		_entries.put(pEntryId, pValue);
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized <T> T getEntry(String pEntryId) {
		return (T) _entries.get(pEntryId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized <T> T removeEntry(String pEntryId) {
		return (T) _entries.remove(pEntryId);
	}

	@Override
	public synchronized boolean contains(String pEntryId) {
		return _entries.containsKey(pEntryId);
	}

	@Override
	public synchronized Collection getEntries() {
		return new ArrayList<Object>(_entries.values());
	}

	@Override
	public synchronized Collection<String> getEntryIDs() {
		return new ArrayList<String>(_entries.keySet());
	}

	synchronized Map<String, Object> entries() {
		return new LinkedHashMap<String, Object>(_entries);
	}

	@Override
	public PimProvider getPimProvider() {
		return _pimProvider;
	}

	@Override
	public void setPimProvider(PimProvider pPimProvider) {
		_pimProvider = pPimProvider;
	}

	@Override
	public synchronized void clear() {
		_entries.clear();
	}
}
