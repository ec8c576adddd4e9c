/*
 * Lookup contract for PIMs by ID, by Document, or as a collection by type; failures surface as
 * checked PimRetrievalException.
 */
package com.fenterix.clerk.scomp;

import com.fenterix.project.beans.Document;

import java.util.Collection;

public interface PimProvider {

	public Pim getPim(String id) throws PimRetrievalException;
	public Pim getPim(Document doc) throws PimRetrievalException;

	public Collection<Pim> getPimByType(String type) throws PimRetrievalException;
	
}
