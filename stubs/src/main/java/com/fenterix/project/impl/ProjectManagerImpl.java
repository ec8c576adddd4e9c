// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WebContextImpl, ProjectMetadataGenerator).
package com.fenterix.project.impl;

import com.fenterix.project.api.ErrorList;
import com.fenterix.project.api.IErroneousElement;
import com.fenterix.project.api.ProjectDiff;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.project.impl.utils.LoadFiles;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one loaded design project (see {@link LoadFiles} for the folder layout).
 * <p>
 * To answer {@link #getDiff(Date)} it keeps, in the file {@value #STATE_FILE} of the project folder,
 * when each document was first seen by a load and when a load found it gone. A document first seen
 * after the date is added; one seen before whose content file changed after the date is modified;
 * one found gone after the date is removed.
 */
public class ProjectManagerImpl implements ProjectManager {

	private static final Logger LOG = LoggerFactory.getLogger(ProjectManagerImpl.class);

	public static final String STATE_FILE = ".project-state.properties";

	private ProjectSpace _space;

	private Project _project;

	private ErrorListImpl _errors;

	/** document URI to {first seen, found gone (0 = present)}, in ms */
	private Map<String, long[]> _state;

	private final Map<Document, RdfDocument> _contentCache = new HashMap<Document, RdfDocument>();

	public ProjectManagerImpl() {
	}

	@Override
	public synchronized void load(File pProjectDir, boolean pTolerant) throws ProjectException {
		unload();
		ProjectSpace space = LoadFiles.loadSpace(pProjectDir);
		Project project = LoadFiles.getProject(space);
		ErrorListImpl errors = new ErrorListImpl();
		File descriptor = LoadFiles.getDescriptor(pProjectDir);
		for (RdfBean bean : space.getBeansByType(R2bHelper.C_PR_DOCUMENT)) {
			Document doc = (Document) bean;
			String problem = null;
			File content = null;
			if (doc.getFormat() == null) {
				problem = "Document without a known format";
			} else if (doc.getAbsoluteContentPath() == null) {
				problem = "Document without content path";
			} else {
				content = new File(doc.getAbsoluteContentPath());
				if (!content.isFile() || !content.canRead()) {
					problem = "Document content not readable: " + content.getAbsolutePath();
				}
			}
			if (problem != null) {
				if (!pTolerant) {
					throw new ProjectException(problem + " (" + doc.getIdentity() + ")");
				}
				LOG.warn("{}: {}", doc.getIdentity(), problem);
				errors.add(new ErroneousElement(content != null ? content : descriptor, doc.getIdentity(), problem));
			}
		}
		_space = space;
		_project = project;
		_errors = errors;
		_state = updateState(space);
		LOG.info("Project {} loaded from {}", project.getIdentity(), pProjectDir.getAbsolutePath());
	}

	@Override
	public synchronized void unload() {
		_space = null;
		_project = null;
		_errors = null;
		_state = null;
		_contentCache.clear();
	}

	@Override
	public synchronized boolean isLoaded() {
		return _project != null;
	}

	@Override
	public synchronized Project getProject() {
		return _project;
	}

	@Override
	public synchronized File getProjectDir() {
		return _space == null ? null : _space.getProjectDir();
	}

	@Override
	public synchronized Collection<Document> getDocumentsByType(FormatEnum pFormat) throws ProjectException {
		ensureLoaded();
		List<Document> docs = new ArrayList<Document>();
		for (RdfBean bean : _space.getBeansByType(R2bHelper.C_PR_DOCUMENT)) {
			Document doc = (Document) bean;
			if (doc.getFormat() == pFormat) {
				docs.add(doc);
			}
		}
		return docs;
	}

	@Override
	public synchronized Object getMetaobject(String pId) throws ProjectException {
		ensureLoaded();
		if (pId == null) {
			return null;
		}
		if (pId.indexOf(':') > 0) {
			Object found = getMetaobject(new URIRef(pId));
			if (found != null) {
				return found;
			}
		}
		// a local name (e.g. the ids written to docs.list)
		for (RdfBean bean : _space.getBeansByType(R2bHelper.C_COMMONS_HAS_NAME)) {
			if (bean instanceof AbstractMetaobject && bean.getIdentity().asURIRef().getLocalName().equals(pId)) {
				return bean;
			}
		}
		return null;
	}

	@Override
	public synchronized Object getMetaobject(Element pId) throws ProjectException {
		ensureLoaded();
		if (pId == null || pId.isLiteral()) {
			return null;
		}
		RdfBean bean = _space.get(pId);
		return bean instanceof AbstractMetaobject ? bean : null;
	}

	@Override
	public synchronized ProjectDiff getDiff(Date pSince) throws ProjectException {
		ensureLoaded();
		long since = pSince.getTime();
		final List<Element> added = new ArrayList<Element>();
		final List<Element> modified = new ArrayList<Element>();
		final List<Element> removed = new ArrayList<Element>();
		for (Map.Entry<String, long[]> e : _state.entrySet()) {
			long firstSeen = e.getValue()[0];
			long gone = e.getValue()[1];
			URIRef id = new URIRef(e.getKey());
			if (gone != 0) {
				if (gone >= since && firstSeen < since) {
					removed.add(id);
				}
			} else if (firstSeen >= since) {
				added.add(id);
			} else {
				Object doc = _space.get(id);
				if (doc instanceof Document && ((Document) doc).getAbsoluteContentPath() != null
						&& new File(((Document) doc).getAbsoluteContentPath()).lastModified() > since) {
					modified.add(id);
				}
			}
		}
		return new ProjectDiff() {
			@Override
			public Collection<Element> getAdded() {
				return added;
			}

			@Override
			public Collection<Element> getModified() {
				return modified;
			}

			@Override
			public Collection<Element> getRemoved() {
				return removed;
			}
		};
	}

	@Override
	public synchronized ErrorList getErrorList() {
		return _errors;
	}

	/** Parses the document's content file (Turtle for .ttl, else RDF/XML); lists become container nodes. */
	@Override
	public synchronized RdfDocument getRdfDocument(Document pDocument) throws ProjectException {
		RdfDocument cached = _contentCache.get(pDocument);
		if (cached != null) {
			return cached;
		}
		String path = pDocument.getAbsoluteContentPath();
		if (path == null) {
			throw new ProjectException("Document without content path: " + pDocument.getIdentity());
		}
		File f = new File(path);
		Syntax syntax = f.getName().toLowerCase().endsWith(".ttl") ? Syntax.TURTLE : Syntax.RDF_XML;
		try {
			ModelBuilder builder = new MemMultiIndexModelBuilder();
			builder.setContainersAsTriples(false);
			Model model = builder.newModel(syntax, f);
			RdfDocument doc = new RdfDocumentImpl(pDocument, model);
			_contentCache.put(pDocument, doc);
			return doc;
		} catch (Exception e) {
			throw new ProjectException("Cannot read " + f.getAbsolutePath() + ": " + e.getMessage(), e);
		}
	}

	private void ensureLoaded() throws ProjectException {
		if (_project == null) {
			throw new ProjectException("No project loaded");
		}
	}

	/** Reads the state file, records the documents now present and gone, writes it back. */
	private Map<String, long[]> updateState(ProjectSpace pSpace) {
		File stateFile = new File(pSpace.getProjectDir(), STATE_FILE);
		Properties props = new Properties();
		if (stateFile.isFile()) {
			InputStream in = null;
			try {
				in = new FileInputStream(stateFile);
				props.load(in);
			} catch (Exception e) {
				LOG.warn("Cannot read {}: {}", stateFile, e.getMessage());
			} finally {
				close(in);
			}
		}
		Map<String, long[]> state = new HashMap<String, long[]>();
		for (String uri : props.stringPropertyNames()) {
			try {
				String[] parts = props.getProperty(uri).split(";");
				state.put(uri, new long[] { Long.parseLong(parts[0]), parts.length > 1 ? Long.parseLong(parts[1]) : 0L });
			} catch (NumberFormatException e) {
				LOG.warn("Ignoring bad state entry {}", uri);
			}
		}
		long now = System.currentTimeMillis();
		Map<String, Boolean> present = new HashMap<String, Boolean>();
		for (RdfBean bean : pSpace.getBeansByType(R2bHelper.C_PR_DOCUMENT)) {
			present.put(bean.getIdentity().asURIRef().getURI(), Boolean.TRUE);
		}
		for (String uri : present.keySet()) {
			long[] entry = state.get(uri);
			if (entry == null || entry[1] != 0) {
				// new, or back after being removed
				state.put(uri, new long[] { now, 0L });
			}
		}
		for (Map.Entry<String, long[]> e : state.entrySet()) {
			if (!present.containsKey(e.getKey()) && e.getValue()[1] == 0) {
				e.getValue()[1] = now;
			}
		}
		Properties out = new Properties();
		for (Map.Entry<String, long[]> e : state.entrySet()) {
			out.setProperty(e.getKey(), e.getValue()[0] + (e.getValue()[1] == 0 ? "" : ";" + e.getValue()[1]));
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(stateFile);
			out.store(os, "Documents of the project as seen by the project loader (first seen;gone), ms");
		} catch (Exception e) {
			LOG.warn("Cannot write {}: {} (incremental diffs will see every document as new)", stateFile, e.getMessage());
		} finally {
			close(os);
		}
		return state;
	}

	private static void close(java.io.Closeable pCloseable) {
		if (pCloseable != null) {
			try {
				pCloseable.close();
			} catch (Exception e) {
				LOG.debug("close failed", e);
			}
		}
	}

	/** The faults of one load. */
	private static class ErrorListImpl implements ErrorList {

		private final List<IErroneousElement> _elements = new ArrayList<IErroneousElement>();

		void add(IErroneousElement pElement) {
			_elements.add(pElement);
		}

		@Override
		public Collection<IErroneousElement> getErroneousElements() {
			return Collections.unmodifiableList(_elements);
		}

		@Override
		public boolean isEmpty() {
			return _elements.isEmpty();
		}
	}
}
