// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.Pim;
import com.fenterix.clerk.scomp.PimProvider;
import com.fenterix.clerk.scomp.PimRetrievalException;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Gives transformers the pims of other documents of the loaded project.
 */
public class PimProviderImpl implements PimProvider {

	private final ProjectManager _projectManager;

	public PimProviderImpl(ProjectManager pProjectManager) {
		if (pProjectManager == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_projectManager = pProjectManager;
	}

	/** @param pId a document's URI (a pim id) or local name */
	@Override
	public Pim getPim(String pId) throws PimRetrievalException {
		Object found;
		try {
			found = _projectManager.getMetaobject(pId);
		} catch (Exception e) {
			throw new PimRetrievalException("Cannot look up " + pId, e);
		}
		if (!(found instanceof Document)) {
			throw new PimRetrievalException("No document " + pId);
		}
		return getPim((Document) found);
	}

	@Override
	public Pim getPim(Document pDoc) throws PimRetrievalException {
		if (pDoc == null) {
			throw new PimRetrievalException("No document");
		}
		return new RdfPimImpl(_projectManager, pDoc, Boolean.TRUE);
	}

	/** @param pType a format name (FormatEnum) */
	@Override
	public Collection<Pim> getPimByType(String pType) throws PimRetrievalException {
		FormatEnum format;
		try {
			format = FormatEnum.valueOf(pType);
		} catch (Exception e) {
			throw new PimRetrievalException("Not a document format: " + pType);
		}
		List<Pim> pims = new ArrayList<Pim>();
		try {
			for (Document doc : _projectManager.getDocumentsByType(format)) {
				pims.add(getPim(doc));
			}
		} catch (PimRetrievalException e) {
			throw e;
		} catch (Exception e) {
			throw new PimRetrievalException("Cannot list the documents of type " + pType, e);
		}
		return pims;
	}
}
