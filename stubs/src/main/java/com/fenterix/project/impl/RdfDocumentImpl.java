// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.impl;

import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.beans.Document;
import com.fenterix.sw.Model;

/**
 * A document with its parsed content.
 */
public class RdfDocumentImpl implements RdfDocument {

	private final Document _document;

	private final Model _model;

	public RdfDocumentImpl(Document pDocument, Model pModel) {
		_document = pDocument;
		_model = pModel;
	}

	@Override
	public Document getDocument() {
		return _document;
	}

	@Override
	public Model getModel() {
		return _model;
	}
}
