/*
 * Key-value store passed through compilation and transformation. Entries are stored and read by
 * string ID, and the caller's expected type drives the generic return, so a mismatch fails with
 * ClassCastException at the use site. The store also carries the PimProvider used to fetch PIMs.
 */
package com.fenterix.clerk.scomp;

import java.util.Collection;

public interface Context {

	public void addEntry(String entryId, Object value);

    public <T> T getEntry(String entryId);
    
    public <T> T removeEntry(String entryId);
    
    public boolean contains(String entryId);

    public Collection getEntries();
    public Collection<String> getEntryIDs();

    public PimProvider getPimProvider();
    public void setPimProvider(PimProvider pPimProvider);
    
    public void clear();
    
}
