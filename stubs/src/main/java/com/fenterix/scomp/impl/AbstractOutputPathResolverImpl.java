// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.Model;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.custom.AbstractMetaobject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells where the output of a model goes: a fixed target when one is given for the model's id, else
 * &lt;base&gt;/&lt;psm root&gt;/&lt;logical path of the model's document's container&gt;.
 */
public abstract class AbstractOutputPathResolverImpl {

	private final ProjectManager _projectManager;

	private final Map<String, File> _fixedTargets;

	protected AbstractOutputPathResolverImpl(ProjectManager pProjectManager) {
		this(pProjectManager, Collections.<String, File> emptyMap());
	}

	protected AbstractOutputPathResolverImpl(ProjectManager pProjectManager, Map<String, File> pFixedTargets) {
		if (pProjectManager == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_projectManager = pProjectManager;
		_fixedTargets = pFixedTargets == null ? Collections.<String, File> emptyMap() : new HashMap<String, File>(pFixedTargets);
	}

	/** @return the name of the folder (under the base folder) the outputs go to */
	public abstract String getPsmRoot();

	/** @return the folder the output of pModel goes to */
	public File getOutputFolder(Model pModel, File pBaseFolder) {
		File fixed = _fixedTargets.get(pModel.getId());
		if (fixed != null) {
			return fixed;
		}
		File folder = new File(pBaseFolder, getPsmRoot());
		Document doc = null;
		try {
			Object o = _projectManager.getMetaobject(pModel.getId());
			doc = o instanceof Document ? (Document) o : null;
		} catch (Exception e) {
			doc = null;
		}
		if (doc != null) {
			Container c = doc.getContainer();
			if (c instanceof AbstractMetaobject) {
				for (String segment : ((AbstractMetaobject) c).getLogicalPath().split("/")) {
					folder = new File(folder, ScompIO.safeFileName(segment));
				}
			}
		}
		return folder;
	}

	protected ProjectManager getProjectManager() {
		return _projectManager;
	}
}
