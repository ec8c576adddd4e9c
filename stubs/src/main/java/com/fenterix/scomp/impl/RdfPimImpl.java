// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.Pim;
import com.fenterix.clerk.scomp.RdfPim;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.beans.Document;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The pim of one project document: id = the document's URI, type = its format's name, content = its file.
 */
public class RdfPimImpl implements Pim, RdfPim {

	private final ProjectManager _projectManager;

	private final Document _doc;

	private final boolean _cached;

	public RdfPimImpl(ProjectManager pProjectManager, Document pDoc, Boolean pCached) {
		if (pProjectManager == null || pDoc == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_projectManager = pProjectManager;
		_doc = pDoc;
		_cached = Boolean.TRUE.equals(pCached);
	}

	@Override
	public String getId() {
		return _doc.getIdentity().asURIRef().getURI();
	}

	@Override
	public String getName() {
		return _doc.getOneName();
	}

	@Override
	public String getFilename() {
		String name = new DocInputSource(_doc).getFile().getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	@Override
	public String getFileExtension() {
		return new DocInputSource(_doc).getDefaultExtension();
	}

	@Override
	public void saveAs(File pFile) {
		try {
			ScompIO.copy(new DocInputSource(_doc), pFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String getType() {
		return _doc.getFormat() == null ? null : _doc.getFormat().name();
	}

	@Override
	public Document asDoc() {
		return _doc;
	}

	public boolean isCached() {
		return _cached;
	}

	/** @return the parsed content (kept by the project manager when this pim is cached) */
	@Override
	public RdfDocument getContentAsRdf() {
		return ScompIO.read(_projectManager, _doc, _cached);
	}

	@Override
	public String toString() {
		return "RdfPim[" + getId() + ", " + getType() + "]";
	}
}
