// Stand-in for the maker's library com.fenterix.model2 (the project's global business model): working replacement
// written from the callers (BasicScompManagerImpl, ProjectMetadataGenerator).
package com.fenterix.model2.support.facade;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.sw.Model;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Joins the content of the project's active MODEL and GENERATED_MODEL documents into one model. The
 * GENERATED_MODEL documents are the model generated from an existing (legacy) database: the project
 * has legacy parts when at least one of them is active. The compile start-up registers an instance
 * in the ServiceManager under GlobalModelFacade.class.
 */
public class GlobalModelFacadeImpl implements GlobalModelFacade {

	private static final Logger LOG = LoggerFactory.getLogger(GlobalModelFacadeImpl.class);

	private final ProjectManager _projectManager;

	private Model _model;

	private boolean _legacy;

	public GlobalModelFacadeImpl(ProjectManager pProjectManager) {
		if (pProjectManager == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_projectManager = pProjectManager;
	}

	@Override
	public synchronized void load() throws Exception {
		Model model = new MemMultiIndexModelBuilder().newModel();
		boolean legacy = false;
		for (FormatEnum format : new FormatEnum[] { FormatEnum.MODEL, FormatEnum.GENERATED_MODEL }) {
			for (Document doc : _projectManager.getDocumentsByType(format)) {
				if (doc.hasActive() && !doc.getActive()) {
					continue;
				}
				model.add(_projectManager.getRdfDocument(doc).getModel().getTriples());
				legacy |= format == FormatEnum.GENERATED_MODEL;
			}
		}
		_model = model;
		_legacy = legacy;
		LOG.debug("Global model loaded: {} triples, legacy {}", model.getTripleCount(), legacy);
	}

	@Override
	public synchronized void unload() {
		_model = null;
		_legacy = false;
	}

	/** @return the global model, or null when not loaded */
	public synchronized Model getModel() {
		return _model;
	}

	@Override
	public synchronized boolean hasLegacy() {
		return _legacy;
	}
}
