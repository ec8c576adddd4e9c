// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.CompEvent;
import com.fenterix.clerk.scomp.CompListener;
import com.fenterix.clerk.scomp.Context;
import com.fenterix.clerk.scomp.Model;
import com.fenterix.clerk.scomp.Pim;
import com.fenterix.clerk.scomp.Psm;
import com.fenterix.clerk.scomp.Scope;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.scomp.event.PimEndByTransformer;
import com.fenterix.scomp.persistence.PersistenceEvent;
import com.fenterix.scomp.persistence.PersistenceListener;
import com.fenterix.scomp.persistence.event.PersistenceFailure;
import com.fenterix.scomp.persistence.event.PersistenceSuccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves a compile's results into the project's PSM folder. Listening to the compiler, it writes every
 * FINAL PSM unit of a PIM_END_BY_TRANSFORMER event to &lt;psm folder&gt;/&lt;relative path&gt;/&lt;file
 * name&gt;.&lt;extension&gt; and records it in the folder's index.json (id to {id, name, type, ts, path,
 * src}; src = the URI of the document the unit came from, else the pim id), keeping the entries of
 * earlier compiles; CONTEXT-scope results become context entries. At END it writes index.json and
 * the context (its serializable entries, in {@value #CONTEXT_FILE}), which {@link #reviveContext()}
 * reads back for the next (incremental) compile.
 */
public class ModelPersistenceImpl implements CompListener {

	private static final Logger LOG = LoggerFactory.getLogger(ModelPersistenceImpl.class);

	public static final String INDEX_FILE = "index.json";

	public static final String CONTEXT_FILE = ".scomp-context.ser";

	private final ProjectManager _projectManager;

	private final File _psmFolder;

	private final List<PersistenceListener> _listeners = new CopyOnWriteArrayList<PersistenceListener>();

	private JSONObject _index;

	public ModelPersistenceImpl(ProjectManager pProjectManager, File pPsmFolder) {
		if (pProjectManager == null || pPsmFolder == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_projectManager = pProjectManager;
		_psmFolder = pPsmFolder;
	}

	public File getPsmFolder() {
		return _psmFolder;
	}

	public void addListener(PersistenceListener pListener) {
		if (pListener != null && !_listeners.contains(pListener)) {
			_listeners.add(pListener);
		}
	}

	public void removeListener(PersistenceListener pListener) {
		_listeners.remove(pListener);
	}

	/** Deletes the context saved by an earlier compile. */
	public void deleteContext() {
		File f = new File(_psmFolder, CONTEXT_FILE);
		if (f.exists() && !f.delete()) {
			LOG.warn("Cannot delete {}", f);
		}
	}

	/** @return the context saved by the last compile (an empty one when there is none or it cannot be read) */
	@SuppressWarnings("unchecked")
	public Context reviveContext() {
		ContextImpl ctx = new ContextImpl();
		File f = new File(_psmFolder, CONTEXT_FILE);
		if (f.isFile()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
				try {
					for (Map.Entry<String, Object> e : ((Map<String, Object>) in.readObject()).entrySet()) {
						ctx.addEntry(e.getKey(), e.getValue());
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				LOG.warn("Cannot revive the compile context from {}: {}", f, e.toString());
			}
		}
		return ctx;
	}

	@Override
	public boolean onEvent(CompEvent pEvent) {
		switch (pEvent.getType()) {
		case START:
			_index = readIndex();
			break;
		case PIM_END_BY_TRANSFORMER:
			PimEndByTransformer end = (PimEndByTransformer) pEvent;
			for (Map.Entry<Model, Scope> e : end.getResult().entrySet()) {
				if (e.getValue() == Scope.FINAL) {
					persist(e.getKey(), end.getPim());
				} else if (e.getValue() == Scope.CONTEXT && pEvent.getContext() != null) {
					pEvent.getContext().addEntry(e.getKey().getId(), e.getKey());
				}
			}
			break;
		case END:
			writeIndex();
			saveContext(pEvent.getContext());
			break;
		default:
			// nothing to save
		}
		return false;
	}

	private void persist(Model pModel, Pim pPim) {
		String[] relPath = pModel instanceof Psm ? ((Psm) pModel).getRelativePath() : new String[0];
		StringBuilder path = new StringBuilder();
		for (String segment : relPath) {
			path.append(ScompIO.safeFileName(segment)).append('/');
		}
		path.append(pModel.getFilename());
		String ext = pModel.getFileExtension();
		if (ext != null && !ext.isEmpty()) {
			path.append('.').append(ext);
		}
		File location = new File(_psmFolder, path.toString());
		try {
			File parent = location.getParentFile();
			if (!parent.isDirectory() && !parent.mkdirs()) {
				throw new java.io.IOException("Cannot create " + parent);
			}
			pModel.saveAs(location);
			JSONObject entry = new JSONObject();
			entry.put("id", pModel.getId());
			entry.put("name", pModel.getName());
			if (pModel.getType() != null) {
				entry.put("type", pModel.getType());
			}
			entry.put("ts", System.currentTimeMillis());
			entry.put("path", path.toString());
			String src = sourceOf(pModel, pPim);
			if (src != null) {
				entry.put("src", src);
			}
			if (_index == null) {
				_index = readIndex();
			}
			_index.put(pModel.getId(), entry);
			fire(new PersistenceSuccess(pModel, location));
		} catch (Exception e) {
			LOG.error("Cannot save {} to {}", pModel.getId(), location, e);
			fire(new PersistenceFailure(pModel, location, e));
		}
	}

	private static String sourceOf(Model pModel, Pim pPim) {
		Pim source = pModel instanceof Psm && ((Psm) pModel).getSource() != null ? ((Psm) pModel).getSource() : pPim;
		if (source == null) {
			return null;
		}
		if (source.asDoc() != null) {
			return source.asDoc().getIdentity().asURIRef().getURI();
		}
		return source.getId();
	}

	private JSONObject readIndex() {
		File f = new File(_psmFolder, INDEX_FILE);
		if (f.isFile()) {
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF8"));
				try {
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					return JSONObject.fromObject(sb.toString());
				} finally {
					br.close();
				}
			} catch (Exception e) {
				LOG.warn("Cannot read {}, starting a new index: {}", f, e.toString());
			}
		}
		return new JSONObject();
	}

	private void writeIndex() {
		if (_index == null) {
			_index = readIndex();
		}
		File f = new File(_psmFolder, INDEX_FILE);
		try {
			if (!_psmFolder.isDirectory() && !_psmFolder.mkdirs()) {
				throw new java.io.IOException("Cannot create " + _psmFolder);
			}
			Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF8");
			try {
				w.write(_index.toString(4));
			} finally {
				w.close();
			}
		} catch (Exception e) {
			LOG.error("Cannot write {}", f, e);
			fire(new PersistenceFailure(_index, f, e));
		}
	}

	private void saveContext(Context pContext) {
		if (!(pContext instanceof ContextImpl)) {
			return;
		}
		File f = new File(_psmFolder, CONTEXT_FILE);
		java.util.LinkedHashMap<String, Object> kept = new java.util.LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : ((ContextImpl) pContext).entries().entrySet()) {
			if (e.getValue() instanceof Serializable) {
				kept.put(e.getKey(), e.getValue());
			} else {
				LOG.debug("Context entry {} is not serializable and is not kept", e.getKey());
			}
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			try {
				out.writeObject(kept);
			} finally {
				out.close();
			}
			fire(new PersistenceSuccess(pContext, f));
		} catch (Exception e) {
			LOG.error("Cannot save the compile context to {}", f, e);
			f.delete();
			fire(new PersistenceFailure(pContext, f, e));
		}
	}

	private void fire(PersistenceEvent pEvent) {
		for (PersistenceListener l : _listeners) {
			try {
				l.onEvent(pEvent);
			} catch (RuntimeException e) {
				LOG.error("Persistence listener {} failed", l, e);
			}
		}
	}

	ProjectManager getProjectManager() {
		return _projectManager;
	}
}
