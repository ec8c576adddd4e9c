// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.Pim;
import com.fenterix.clerk.scomp.RdfPim;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.beans.Document;
import com.fenterix.project.impl.RdfDocumentImpl;
import com.fenterix.sw.Model;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One pim made of several documents (e.g. a page flow and its views): the main document first, its
 * content the union of the documents' contents.
 */
public class MultiRdfPimImpl implements Pim, RdfPim {

	private final String _type;

	private final String _id;

	private final String _name;

	private final ProjectManager _projectManager;

	private final List<InputSource> _inputSources = new ArrayList<InputSource>();

	public MultiRdfPimImpl(String pType, String pId, String pName, ProjectManager pProjectManager) {
		if (pType == null || pId == null || pProjectManager == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_type = pType;
		_id = pId;
		_name = pName;
		_projectManager = pProjectManager;
	}

	/** Adds a document; the main one goes first. A document already added is not added again. */
	public void add(Document pDoc, boolean pMain) {
		for (InputSource s : _inputSources) {
			if (((DocInputSource) s).getDoc().equals(pDoc)) {
				return;
			}
		}
		DocInputSource source = new DocInputSource(pDoc);
		if (pMain) {
			_inputSources.add(0, source);
		} else {
			_inputSources.add(source);
		}
	}

	/** @return the documents' sources (DocInputSource), the main one first */
	public List<InputSource> getInputSources() {
		return Collections.unmodifiableList(_inputSources);
	}

	@Override
	public String getId() {
		return _id;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public String getFilename() {
		return ScompIO.safeFileName(_name != null ? _name : _id);
	}

	@Override
	public String getFileExtension() {
		return "rdf";
	}

	/** Writes the joined content as RDF/XML. */
	@Override
	public void saveAs(File pFile) {
		try {
			ScompIO.writeRdf(getContentAsRdf().getModel(), pFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String getType() {
		return _type;
	}

	/** @return the main document, or null when none was added */
	@Override
	public Document asDoc() {
		return _inputSources.isEmpty() ? null : ((DocInputSource) _inputSources.get(0)).getDoc();
	}

	@Override
	public RdfDocument getContentAsRdf() {
		Model union = new MemMultiIndexModelBuilder().newModel();
		for (InputSource s : _inputSources) {
			union.add(ScompIO.read(_projectManager, ((DocInputSource) s).getDoc(), true).getModel().getTriples());
		}
		return new RdfDocumentImpl(asDoc(), union);
	}

	@Override
	public String toString() {
		return "MultiRdfPim[" + _type + ", " + _id + ", " + _inputSources.size() + " documents]";
	}
}
